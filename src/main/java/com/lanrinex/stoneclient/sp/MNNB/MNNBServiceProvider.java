/*
 * Connects the game client to the NaNo platform SDK: initialize starts the SDK, forwards the
 * hosting activity's lifecycle callbacks to it, and turns its login, account-switch and logout
 * callbacks into game messages. The role and server fields form a shared snapshot that
 * userCreateChar, userEnterGame, charLevelChange and userRename fill in. getSubmitExtraData copies
 * that snapshot into each report sent to the platform, tagged with a data type. login and recharge
 * depend on earlier state: login does nothing until the init callback has succeeded, and recharge
 * refuses to pay until a login callback has supplied a user ID.
 */
package com.lanrinex.stoneclient.sp.MNNB;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.platform.NaNoExitListener;
import com.lanrinex.nanobox.platform.NaNoInitListener;
import com.lanrinex.nanobox.platform.NaNoPlatform;
import com.lanrinex.nanobox.verify.LoginResult;
import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MNNBServiceProvider extends ServiceProvider {
    /**
     * Platform user ID, possibly prefixed; empty means not logged in, which both login() and
     * recharge() check.
     */
    private String mUserId = "";
    /**
     * Set only by the init callback, so login() does nothing until then.
     */
    private boolean isInitSuc = false;
    /**
     * True between userCreateChar and the next userEnterGame, so that a new role's select-server
     * report is not submitted twice.
     */
    private boolean isNewAccount = false;
    private int mServerID;
    private String mServerName;
    private String mRoleName;
    private String mRoleID;
    private String mRoleLevel;
    private int mVip;
    private int mMoneyNum;
    private long mRoleCreateTime;
    /**
     * Held in seconds, as set from System.currentTimeMillis() / 1000.
     */
    private long mRoleLevelUpTime;
    /**
     * The string fields start empty rather than null before any role event; the numeric fields
     * stay zero until a role event fills them.
     */
    public MNNBServiceProvider(){
        mRoleName = "";
        mRoleID = "";
        mRoleLevel = "";
        mServerName = "";
    }

    /**
     * Reads the fields at call time, so callers update the snapshot first and then build the
     * report; the type argument selects the event, as noted at each call site.
     */
    private UserExtraData getSubmitExtraData(int type){
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setMoneyNum(mMoneyNum);
        data.setRoleCreateTime(mRoleCreateTime);
        data.setRoleID(mRoleID);
        data.setRoleName(mRoleName);
        data.setRoleLevel(mRoleLevel);
        data.setRoleLevelUpTime(mRoleLevelUpTime);
        data.setServerID(mServerID);
        data.setServerName(mServerName);
        data.setVip(mVip);
        return data;
    }
    private void sendLogin()
    {
        // No message is sent while no user ID is known.
        if(!mUserId.isEmpty())
            ServiceProvider.sendGameMessage(this, 1001, mUserId);
    }
    private void sendLoginout()
    {
        ServiceProvider.sendGameMessage(this, 1002, "");
        // Clearing the ID lets login() start a new platform login, and makes recharge() refuse
        // until the next login callback.
        mUserId = "";
    }
    @Override
    public void charLevelChange(int charId, int level) {
        super.charLevelChange(charId,level);
        mRoleLevel = "" + level;
        // The level-up time is kept in seconds and goes into every later report as well.
        mRoleLevelUpTime = System.currentTimeMillis() / 1000;
        // 4: level up
        UserExtraData submitData = getSubmitExtraData(4);
        NaNoPlatform.getInstance().submitExtraData(submitData);
    }
    @Override
    public void initialize(String token, Activity activity) {

        // "ma6kw1" is handled as "ma6kw"
        if(token.equals("ma6kw1"))
        {
            token = "ma6kw";
            MainActivity.applicationSetParam("spid","ma6kw");
        }

        // Runs after the token rewrite, so the parent receives the substituted token.
        super.initialize(token,activity);
        NaNoPlatform.getInstance().init(mActivity,new NaNoInitListener() {

            @Override
            public void onInitResult(int code, String message) {
                // Only code 1 counts as success; any other code leaves login() disabled.
                if (code == 1) {
                    isInitSuc = true;
                }
                Log.i("NaNoSDK", "sdk init reuslt:" + message);
            }

            @Override
            public void onLoginResult(int code, LoginResult result) {
                // Any other code is ignored and mUserId keeps its previous value.
                if (code == 4) {
                    mUserId = result.getUserId();
                    // When the meta-data boNotInterflow is Yes, the ID gets an "and" prefix, e.g.
                    // 123 becomes and123; this same ID goes into the game message and into the
                    // payment extension data.
                    if(getMetaDataString("boNotInterflow").equals("Yes")) {
                        mUserId = "and" + mUserId;
                    }
                    // 获取用户ID成功
                	sendLogin();
                }

            }

            @Override
            public void onSwitchAccount(LoginResult result) {
                // The old account is first reported as logged out, which clears mUserId, and only
                // then is the new ID stored and announced.
                sendLoginout();
                mUserId = result.getUserId();
                if(getMetaDataString("boNotInterflow").equals("Yes")) {
                    mUserId = "and" + mUserId;
                }
                sendLogin();
            }

            @Override
            public void onPayResult(int code, String message) {
            }

            @Override
            public void onLogout() {
                sendLoginout();
            }

        });


        // Each handler registered below forwards one MainActivity lifecycle event to the SDK, so
        // the SDK follows the same lifecycle as the game activity.
        MainActivity.singleton.registerActivityCreateHandler(new MainActivity.ActivityCreateHandler() {
            @Override
            public void onResult(Bundle savedInstanceState) {
                NaNoSDK.getInstance().onCreate(savedInstanceState);
            }
        });
        MainActivity.singleton.registerStartHandler(new Runnable() {
            @Override
            public void run() {
                NaNoSDK.getInstance().onStart();
            }
        });
        MainActivity.singleton.registerRestartHandler(new Runnable() {
            @Override
            public void run() {
                NaNoSDK.getInstance().onRestart();
            }
        });
        MainActivity.singleton.registerResumeHandler(new Runnable() {
            @Override
            public void run() {
                NaNoSDK.getInstance().onResume();
            }
        });
        MainActivity.singleton.registerPauseHandler(new Runnable() {
            @Override
            public void run() {
                NaNoSDK.getInstance().onPause();
            }
        });
        MainActivity.singleton.registerStopHandler(new Runnable() {
            @Override
            public void run() {
                NaNoSDK.getInstance().onStop();
            }
        });
        MainActivity.singleton.registerDestroyHandler(new Runnable() {
            @Override
            public void run() {
                NaNoSDK.getInstance().onDestroy();
            }
        });
        MainActivity.singleton.registerActivityResultHandler(new MainActivity.ActivityResultHandler() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                NaNoSDK.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
        MainActivity.singleton.registerNewIntentHandler(new MainActivity.NewIntentHandler() {
            @Override
            public void onNewIntent(Intent intent) {
                NaNoSDK.getInstance().onNewIntent(intent);
            }
        });
        MainActivity.singleton.registerConfigurationChanged(new MainActivity.ConfigurationChangedHandler() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                NaNoSDK.getInstance().onConfigurationChanged(newConfig);
            }
        });
        MainActivity.singleton.registerSaveInstanceStateHandler(new MainActivity.SaveInstanceStateHandler() {
            @Override
            public void onSaveInstanceState(Bundle outState) {
                NaNoSDK.getInstance().onSaveInstanceState(outState);
            }
        });
        MainActivity.singleton.registerWindowFocusChanged(new MainActivity.WindowFocusChangedHandler() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                NaNoSDK.getInstance().onWindowFocusChanged(hasFocus);
            }
        });
        MainActivity.singleton.registerOnBackPressedHandler(new Runnable() {
            @Override
            public void run() {
                NaNoSDK.getInstance().onBackPressed();
                // After the SDK sees the back press, the platform is asked to exit; the
                // confirmation dialog is shown only if the platform calls onGameExit.
                NaNoPlatform.getInstance().exitSDK(new NaNoExitListener() {

                    @Override
                    public void onGameExit() {
                        // SDK退出来的游戏实现

                        new AlertDialog.Builder(MainActivity.singleton).setTitle("退出")
                                .setMessage("确定要退出游戏吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        // 5: exit game
                                        UserExtraData extraData = getSubmitExtraData(5);
                                        // The exit report is submitted with the current role
                                        // snapshot before finish() is called.
                                        NaNoPlatform.getInstance().submitExtraData(extraData);
                                        Log.i("NaNoSDK", "MnnbService mainActivity.finish");
                                        MainActivity.singleton.finish();
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                });
            }
        });
    }
    @Override
    public void jpushLocalNotify(String title,String msg)
    {
        // Seconds since the epoch, cast to int, serve as the notification ID, so two calls within
        // the same second share an ID.
        int id = (int)(System.currentTimeMillis()/1000);
        JSONObject data = new JSONObject();
        try {
            data.put("builderId",0);
            data.put("content",msg);
            data.put("title",title);
            data.put("notificationId",id);
            data.put("broadcastTime",0);
            NaNoSDK.getInstance().registerLocalPushNotification(data.toString());
        } catch (JSONException e) {
            // On a JSONException nothing is registered and only the stack trace is printed.
            e.printStackTrace();
        }
    }

    @Override
    public void login() {
        if(isInitSuc)
        {
            // A login is requested only when the SDK is initialized and no user is logged in;
            // otherwise the call does nothing.
            if(mUserId.isEmpty())
            {
                NaNoPlatform.getInstance().login(mActivity);
            }
        }
    }

    @Override
    public void logout(int server, String player, String level) {
        // The parameters are unused; mUserId is cleared and the game message sent only if the
        // platform then calls onLogout.
        NaNoPlatform.getInstance().logout();

    }
    @Override
    public void recharge(int server, String charge, float emoney, String chargename, String chargecount,
                         String player, String level) {
        if(mUserId.isEmpty())
        {
            Toast.makeText(mActivity, "登录状态出错,请重新登录后再充值", Toast.LENGTH_SHORT).show();
            return;
        }

        String paramDescription = "";
        try
        {
            // E.g. user and123, server 7, player "a b" gives "and123/7/a+b", since URLEncoder
            // turns a space into '+'.
            paramDescription = mUserId+"/"+String.valueOf(server)+"/"+ URLEncoder.encode(player, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Without the encoding, the player name is left off but the trailing slash is kept.
            paramDescription = mUserId+"/"+String.valueOf(server)+"/";
        }

        PayParams payParams = new PayParams();
        payParams.setBuyNum(1); // 购买数量
        payParams.setCoinNum(0); // 兑换币数
        payParams.setExtData(paramDescription); // 支付扩展数据
        // The cast truncates the fraction, e.g. 6.99 becomes 6.
        payParams.setPrice((int) emoney); // 道具价格
        payParams.setProductId(charge); // 道具id
        payParams.setProductName(chargename); // 道具名
        // An empty chargecount falls back to the product name as the description.
        if(chargecount.equals(""))
            payParams.setProductDesc(chargename); // 道具描述
        else
            payParams.setProductDesc(chargecount); // 道具描述

        payParams.setRoleId(mRoleID); // 角色id
        payParams.setRoleName(player); // 角色名

        // mRoleLevel is written as a decimal string by the role events, which this parses back
        // into the level number.
        payParams.setRoleLevel(Integer.parseInt(mRoleLevel)); // 角色等级
        payParams.setServerId("" + server); // 服务器id
        payParams.setServerName(mServerName); // 服务器名
        payParams.setVip(mVip); // vip等级
        // A random UUID with its four dashes removed gives a 32-character hex order number.
        payParams.setOrderNo(UUID.randomUUID().toString().replaceAll("-", "")); // 订单号
        payParams.setOrderName("购买" + charge); // 订单名

        String payNotifyUrl = getMetaDataString("sNotifyUrl");
        // The notify URL is set only when the meta-data value is present and non-empty.
        if(payNotifyUrl != null && payNotifyUrl.length() > 0){
            payParams.setNotifyURL(payNotifyUrl);
        }
        NaNoPlatform.getInstance().pay(mActivity, payParams ); // SDK进入支付界面

    }

    @Override
    public void userCreateChar(int serverID, String serverName, String charID, String charName, int charLevel,long charCreateTime) {
        super.userCreateChar(serverID,serverName,charID,charName,charLevel,charCreateTime);
        mServerID = serverID;
        mServerName = serverName;
        mRoleName = charName;
        mRoleID = charID;
        mRoleLevel = "" + charLevel;
        mRoleCreateTime = charCreateTime;
        // For a new role, the level-up time starts at the moment of creation.
        mRoleLevelUpTime = System.currentTimeMillis()/1000;
        // 2: create role, 1: select server
        UserExtraData submitData = getSubmitExtraData(2);
        // Select-server (1) is submitted before create-role (2); both come from the same snapshot
        // and differ only in type.
        NaNoPlatform.getInstance().submitExtraData(getSubmitExtraData(1));
        NaNoPlatform.getInstance().submitExtraData(submitData);
        // Tells the next userEnterGame that select-server has already been reported.
        isNewAccount = true;

    }

    @Override
    public void userEnterGame(int serverID, String serverName, String charID, String charName, int charLevel, int charVip,long charCreateTime) {
        super.userEnterGame(serverID, serverName, charID, charName, charLevel, charVip,charCreateTime);

        mRoleLevel = "" + charLevel;
        mRoleName = charName;
        mRoleID = charID;
        mServerID = serverID;
        mServerName = serverName;
        mVip = charVip;
        // mRoleLevelUpTime is left unchanged here, so reports keep the last level-up or creation
        // time.
        mRoleCreateTime = charCreateTime;
        // 3: enter game, 1: select server
        UserExtraData submitData = getSubmitExtraData(3);
        // userCreateChar already submitted type 1 (select server), so it is skipped here to avoid
        // a duplicate. The flag is cleared then, so later entries submit it again.
        if(!isNewAccount)
            NaNoPlatform.getInstance().submitExtraData(getSubmitExtraData(1));
        isNewAccount = false;
        // Enter-game (3) is always submitted, after the optional select-server report.
        NaNoPlatform.getInstance().submitExtraData(submitData);
    }

    @Override
    public void showUserCenter() {
    }

    @Override
    public void showGameBBS() {
    }

    @Override
    public void userRename(String name) {
        super.userRename(name);
        // The name is updated before the report is built, so the report carries the new name.
        mRoleName = name;
        // 6: role renamed
        UserExtraData submitData = getSubmitExtraData(6);
        NaNoPlatform.getInstance().submitExtraData(submitData);
    }

}
