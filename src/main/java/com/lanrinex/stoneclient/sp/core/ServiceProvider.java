/*
 * Abstract base for an Android bridge between native game code and a platform service provider.
 * Native code calls handleGameMessage with a CM_ code and a slash-separated string. The message is
 * moved to the UI thread, its fields are checked and parsed, and it is dispatched to overridable
 * hooks: most are no-op defaults here, and four are abstract. Messages go the other way through
 * the native sendGameMessage with JM_ codes. Several dispatches also keep the last known role
 * state in protected fields for subclasses. Helpers cover package info, manifest meta-data, id
 * generation, process names, daily local notifications through AlarmManager and PushReceiver, and
 * language-specific recharge dialogs.
 */
package com.lanrinex.stoneclient.sp.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.update.UpdateDialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.UUID;

public abstract class ServiceProvider {

    /**
     * JM_ codes go from Java to the game through sendGameMessage, as setupCustomExit does with
     * JM_SET_CUSTOM_EXIT. CM_ codes come from the game and are the case labels in
     * handleGameMessage, so two CM_ codes used there with the same value would not compile.
     */
    public final static int JM_LOGIN = 1001;
    public final static int JM_LOGOUT = 1002;
    public final static int JM_RECHARGE_RESULT = 1003;
    public final static int JM_SET_CUSTOM_EXIT = 1004;
    public final static int JM_LOGIN_FAIL = 1005;
    public final static int JM_FB_SHARE_RESULT = 1101;
    public final static int JM_WX_SHARE_RESULT = 1102;

    public final static int JM_MUSIC_SWITCH = 1111;

    /**
     * notify login.
     * <p/>
     * should be invoke while go to login state
     */
    public final static int CM_LOGIN = 2001;
    /**
     * notify the sdk to log out
     * s = "serverId/milSecond/roleId"
     */
    public final static int CM_LOGOUT = 2002;
    /**
     * notify sdk open user center
     */
    public final static int CM_ENTER_USER_CENTER = 2003;
    /**
     * notify sdk open game bbs
     */
    public final static int CM_ENTER_GAME_BBS = 2004;
    /**
     * notify sdk recharge rmb
     */
    public final static int CM_RECHARGE = 2005;
    /**
     * ask sdk to exit,then manually do the custom exit
     */
    public final static int CM_DO_CUSTOM_EXIT = 2006;
    /**
     * notice sdk user enter game
     */
    public final static int CM_USER_ENTER_GAME = 2007;
    /**
     * create role notice
     */
    public final static int CM_USER_CREATE_CHAR = 2008;

    public final static int CM_START_SHARE = 2101;
    public final static int CM_RECHARGE_GOOD = 2102;
    public final static int CM_CHAR_LEVEL_UP = 2103;

    //设置推送开关状态
    public final static int CM_PUSHSWITCH = 2112;
    //后台回调充值信息通知 充值成功
    public final static int CM_RECHARGESUCCESS = 2113;
    //开始副本
    public final static int CM_DUP_START = 2114;
    //结束副本
    public final static int CM_DUP_FINISH = 2115;

    public final static int CM_JPUSH_LOCALNOTIFY = 2116;
    public final static int CM_USER_RENAME = 2117;
    public final static int CM_OPEN_RECHANGE_PANEL = 2118;
    public final static int CM_CLOSE_RECHANGE_PANEL = 2119;
    public final static int CM_FINISH_NEW_GUIDE = 2120;

    public final static int CM_ENTER_GUILD = 2121;
    public final static int CM_OPEN_WEB_URL = 2122;
    public final static int CM_LOCALNOTIFY_REGIST = 2123;
    public final static int CM_LOCALNOTIFY_UNREGIST = 2124;

    //level change
    public final static int CM_CHAR_LEVEL_CHANGE = 2011;
    //vip level change
    public final static int CM_CHAR_VIP_LEVEL_CHANGE = 2013;
    //initialize gid & type
    public final static int CM_INIT_GID_TYPE = 2012;
    //bind account login
    public final static int CM_ACCOUNT_LOGIN = 2014;
    //facebook 分享链接
    public final static int CM_FACEBOOK_SHARE_URL = 2015;
    //facebook 分享图
    public final static int CM_FACEBOOK_SHARE_IMG = 2016;


    /**
     * Assigned in initialize and read by the package lookups, openWebUrl, setupCustomExit,
     * customExit and handleGameMessage. Calling any of those before initialize throws
     * NullPointerException.
     */
    protected Activity mActivity;
    protected String mSPID;
    /**
     * These fields together with sRoleName, serverId and serverName hold the last known role
     * state. userEnterGame sets all of them, charLevelChange and charLevelUp refresh the level,
     * charVipLevelChange refreshes the VIP level and userRename refreshes the name, so an override
     * that calls super keeps them current.
     */
    protected int nRoleLv;
    protected int nVipLv;
    protected String sRoleName;
    protected int serverId;
    protected String serverName;
    /**
     * The CM_RECHARGE_GOOD branch writes this field and serverName just before it calls recharge.
     */
    protected String sAccount;
    protected int rechargeType;

    /**
     * These protected hooks and the empty public methods below are defaults that handleGameMessage
     * invokes; a subclass overrides only the ones it needs.
     */
    protected void onEnterGuild() {

    };

    protected void onNewGuideFinish() {

    };

    protected void onRechangePanelOpen() {

    };

    protected void onRechangePanelClose() {

    };

    public void jpushLocalNotify(String title, String msg) {

    }

    public void pushSwitch(int i) {

    }

    public void rechargeSuccess(int gold) {

    }

    public void startDup(String dupId, String dupName) {

    }

    public void finishDup(String dupId, String dupName, int score, int duptime) {

    }

    /**
     * Keeps the whole rename string with any slashes, because CM_USER_RENAME passes data without
     * splitting it.
     */
    public void userRename(String name) {
        sRoleName = name;
    }

    /**
     * Implemented natively; it receives this instance, a JM_ code and its payload string.
     */
    public static native void sendGameMessage(ServiceProvider sp, int msg, String data);

    public static native void onLogoutCallBack(ServiceProvider sp);

    /**
     * show a dialog telling the user that the recharge was cancelled, in the current gid language
     */
    public static void onRechargeFail(String reason) {
        // Chooses one of four text sets by MainActivity.singleton.m_GidType, which
        // CM_INIT_GID_TYPE sets. zh_TW and zh_HK share one set, and any other value falls to the
        // English default. The reason is spliced between a fixed prefix and a fixed suffix.
        String title;
        String message;
        String button;
        switch (MainActivity.singleton.m_GidType) {
            case zh_CN:
                title = "\u5143\u5b9d\u5145\u503c\u5931\u8d25";
                message = "\u7531\u4e8e" + reason
                        + "\u539f\u56e0\uff0c\u53d6\u6d88\u5145\u503c\u4e86 \u5982\u8981\u91cd\u65b0\u8d2d\u4e70\u65f6\uff0c\u8bf7\u70b9\u51fb\u5145\u503c\u6309\u94ae";
                button = "\u786e\u5b9a";
                break;
            case zh_TW:
            case zh_HK:
                title = "\u5143\u5bf6\u5145\u503c\u5931\u6557";
                message = "\u7531\u65bc" + reason
                        + "\u539f\u56e0, \u53d6\u6d88\u5132\u503c\u4e86, \u5982\u8981\u91cd\u65b0\u8cfc\u8cb7\u6642,\u8acb\u9ede\u64ca\u5132\u503c\u6309\u9215";
                button = "\u78ba\u5b9a";
                break;
            case ko_KR:
                title = "\uc6d0\ubcf4 \ucda9\uc804 \uc2e4\ud328";
                message = "\uacb0\uc81c\uac00 " + reason
                        + "\uc774\uc720\ub85c \ucde8\uc18c \ub418\uc5c8\uc2b5\ub2c8\ub2e4 \uc7ac \uad6c\ub9e4\ub97c \uc6d0\ud558\uc2e4 \uacbd\uc6b0 \uad6c\ub9e4 \ubc84\ud2bc\uc744 \ub2e4\uc2dc \ub20c\ub7ec \uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4";
                button = "\ud655\uc778";
                break;
            default:
                title = "recharge fail";
                message = "Because of " + reason
                        + ",the recharge has cancel, please click the recharge button again if you want to buy more";
                button = "confirm";
                break;
        }
        // The dialog is built on MainActivity.singleton rather than mActivity, so this static
        // method needs no initialized instance. The null listener means the button only dismisses
        // the dialog.
        new AlertDialog.Builder(MainActivity.singleton).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }

    /**
     * show a dialog telling the user how much gold was recharged, in the current gid language
     */
    public static void onRechargeSuccess(String gold) {
        // Uses the same language selection as onRechargeFail. gold arrives as a string and is
        // concatenated as is, with no number formatting.
        String title;
        String message;
        String button;
        switch (MainActivity.singleton.m_GidType) {
            case zh_CN:
                title = "\u5143\u5b9d\u5145\u503c\u5b8c\u6bd5";
                message = "\u60a8\u8d2d\u4e70\u7684" + gold
                        + "\u5143\u5b9d\u6b63\u5e38\u653e\u5230\u60a8\u7684\u8d26\u53f7\u4e86";
                button = "\u786e\u5b9a";
                break;
            case zh_TW:
            case zh_HK:
                title = "\u5143\u5bf6\u5145\u503c\u5b8c\u7562";
                message = "\u60a8\u8cfc\u8cb7\u7684" + gold
                        + "\u5143\u5bf6\u6b63\u5e38\u653e\u5230\u60a8\u7684\u5e33\u865f\u4e86";
                button = "\u78ba\u5b9a";
                break;
            case ko_KR:
                title = "\uc6d0\ubcf4 \ucda9\uc804 \uc644\ub8cc";
                message = "\uad6c\ub9e4\ud558\uc2e0 " + gold
                        + "\uc6d0\ubcf4\uac00 \uc815\uc0c1\uc801\uc73c\ub85c \uacb0\uc81c \ucc98\ub9ac \ub418\uc5c8\uc2b5\ub2c8\ub2e4";
                button = "\ud655\uc778";
                break;
            default:
                title = "recharge success";
                message = "you got" + gold + "gold";
                button = "confirm";
                break;
        }
        new AlertDialog.Builder(MainActivity.singleton).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }

    /**
     * initialize the ServiceProvider.
     * <p/>
     * should be invoke while the activity.onCreate is called here we do something static initializing
     */
    public void initialize(String spid, Activity activity) {
        // Must run before any method that touches mActivity; getSPID returns spid unchanged.
        mSPID = spid;
        mActivity = activity;
    }

    /**
     * uninitialize.
     * <p/>
     * should be invoke while onDestroy
     *
     * if here we do something static uninitialising
     */
    public void uninitialize() {

    }

    public boolean usingGameChangePswd() {
        return false;
    }

    public boolean usingGameRegiste() {
        return false;
    }

    public boolean usingGameLoginInput() {
        return false;
    }

    public boolean usingGameSavePswd() {
        return false;
    }

    public void loginBy(String username, String password) {

    }

    public void bindAccountLogin(int ifbind) {

    }

    public String getSPID() {
        return mSPID;
    }

    /**
     * Looks up this app's ApplicationInfo by mActivity's own package name and returns its
     * packageName. On NameNotFoundException it prints the stack trace.
     */
    public String getPackageName() {
        PackageManager packageManager = mActivity.getPackageManager();

        // It stays "" if the lookup fails.
        String packageName = "";
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(
                    mActivity.getPackageName(), PackageManager.GET_META_DATA);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageName;

    }

    /**
     * Returns the versionName string from PackageInfo, not the integer versionCode, and "" if the
     * lookup fails. versionName can be null when the manifest declares none.
     */
    public String getVersionCode() {
        PackageManager packageManager = mActivity.getPackageManager();

        String version = "";
        try {
            PackageInfo info = packageManager.getPackageInfo(
                    mActivity.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Resolves the package through getPackageName above and returns the loaded label, or "" on
     * failure. registerLocalPush uses the result as the notification title.
     */
    public String getAppName() {

        PackageManager packageManager = mActivity.getPackageManager();
        ApplicationInfo applicationInfo = null;
        String applicationName = "";
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            applicationName =
                    applicationInfo.loadLabel(packageManager).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        return applicationName;
    }

    /**
     * Reads a string from the application's manifest meta-data. A missing bundle, a missing key or
     * a failed lookup all yield "".
     */
    public String getMetaDataString(String key){
        try {
            ApplicationInfo applicationInfo = mActivity.getPackageManager().
                    getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null){
                return applicationInfo.metaData.getString(key,"");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a 33-character id: the 32 hex digits of a random UUID with the dashes removed, plus
     * one digit from the static series counter, which cycles from 0 to 9. For example, the first,
     * tenth and eleventh calls append 0, 9 and 0. The counter is shared by all instances.
     */
    public String genUUID() {
        UUID uuid = UUID.randomUUID();
        String s = uuid.toString().replaceAll("-", "");
        s += String.valueOf(series);
        series++;
        if (series >= 10) series = 0;
        return s;
    }

    /**
     * cmdline holds NUL-separated arguments with no newline, so readLine returns the whole file.
     * trim() removes leading and trailing NULs, because it strips every character up to U+0020,
     * but NULs between arguments remain. The method returns null on any error or on an empty file,
     * since readLine returns null at end of file. The finally block closes the reader on both
     * paths.
     */
    public String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The base version ignores its arguments; CM_USER_CREATE_CHAR calls it with six parsed fields.
     */
    public void userCreateChar(int serverId, String serverName, String sCharId, String sCharName,
                               int nCharLv, long duptime) {

    }

    /**
     * Stores the role snapshot from CM_USER_ENTER_GAME; sCharId and duptime are not kept.
     */
    public void userEnterGame(int serverId, String serverName, String sCharId, String sCharName,
                              int nCharLv, int nVipLv, long duptime) {
        nRoleLv = nCharLv;
        this.nVipLv = nVipLv;
        sRoleName = sCharName;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    /**
     * Every subclass must implement login, showUserCenter, showGameBBS and logout.
     * handleGameMessage calls them for CM_LOGIN, CM_ENTER_USER_CENTER, CM_ENTER_GAME_BBS and
     * CM_LOGOUT.
     */
    public abstract void login();

    /**
     * do user account login
     */
    public void acountLogin(String acount, int ifreg) {

    }

    /**
     * show user center.
     *
     * should be invoke while go from login view to game view.
     * should not be invoke in game view.
     */
    public abstract void showUserCenter();

    /**
     * show game's bbs.
     *
     * should be invoke in game view
     * should NOT be invoke in login view
     */
    public abstract void showGameBBS();

    /**
     * log out.
     *
     * should be invoke in game view
     * should NOT be invoke in login view
     */
    public abstract void logout(int serverId, String milSecond, String roleId);

    /**
     * The base version does nothing; CM_RECHARGE_GOOD calls it after storing serverName and
     * sAccount.
     */
    public void recharge(int gold, String sCharId, float fGoldMulti, String serverName, String sCharName, String sVipLv, String sOrderID) {

    }

    public void charLevelChange(int charId, int chaLevel) {
        nRoleLv = chaLevel;
    }

    public void charVipLevelChange(int charId, int vipLevel) {
        nVipLv = vipLevel;
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW for it. startActivity throws
     * ActivityNotFoundException when no activity handles it, and this method does not catch it.
     */
    public void openWebUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }

    public void charLevelUp(String scharId, String charName, int chaLevel) {
        nRoleLv = chaLevel;
    }

    public void registerLocalPush(int pushId, int timeStamp, String noticeStr) {
        //timeStamp is HHMM, e.g. 1256 = 12:56, repeated daily
        int hour = timeStamp / 100;
        int min = timeStamp % 100;

        // Sets today's date to the requested hour and minute with seconds zeroed; the milliseconds
        // keep their current value. For example, timeStamp 1256 read at 13:00 gives 12:56 today,
        // which has passed, so a day is added and the first alarm fires tomorrow at 12:56. The
        // 2000 ms margin also moves a target less than two seconds ahead to the next day. Calendar
        // is lenient by default, so a value such as 2575 rolls forward instead of being rejected.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,min);
        calendar.set(Calendar.SECOND, 0);
        if(calendar.getTimeInMillis() - 2000 <= System.currentTimeMillis()){
            calendar.add(Calendar.DAY_OF_MONTH,1);
        }

        // The extras carry the notice id, the text and the app name as title to PushReceiver.
        // pushId is also the request code, so each id gets its own PendingIntent. Registering the
        // same id again updates the extras through FLAG_UPDATE_CURRENT and replaces the earlier
        // alarm.
        Intent intent = new Intent(MainActivity.singleton, PushReceiver.class);
        intent.putExtra("noticeId",pushId);
        intent.putExtra("noticeStr",noticeStr);
        intent.putExtra("strTitle",getAppName());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.singleton,
                pushId  , intent,PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) MainActivity.singleton.getSystemService(Context.ALARM_SERVICE);
        // The alarm repeats every day, so it fires daily at the same wall-clock time from the first
        // trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        Log.i("colour", "registerLocalPush  " + pushId + " " + timeStamp + " " + noticeStr);
    }

    public void unRegisterLocalPush(int pushId) {
        // Rebuilds a PendingIntent with the same component and request code. Extras are not part
        // of PendingIntent matching, so it matches the one registered for pushId, and cancel
        // removes that alarm. For an id that was never registered, cancel has nothing to remove.
        Intent intent = new Intent(MainActivity.singleton, PushReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.singleton, pushId, intent, 0);
        AlarmManager am = (AlarmManager) MainActivity.singleton.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);

        Log.i("colour", "unRegisterLocalPush  cancel "+ pushId );

    }

    /**
     * unregister
     *  when user click the UI about unregistrion or account switch
     */
    public void unRegister() {

    }

    protected void setupCustomExit() {
        // Captures this instance for the Runnable, which sends JM_SET_CUSTOM_EXIT with "true" on
        // the UI thread. A later CM_DO_CUSTOM_EXIT reaches customExit, which finishes mActivity.
        final ServiceProvider sp = this;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendGameMessage(sp, ServiceProvider.JM_SET_CUSTOM_EXIT, "true");
            }
        });

    }

    public void customExit() {
        mActivity.finish();
    }

    public int getSuffix() {
        return -1;
    }

    /**
     * Shared by all instances and read and advanced only in genUUID, which keeps it within 0 to 9.
     */
    private static int series = 0;

    public Activity getActivity() {
        return mActivity;
    }

    //Jni Handle
    public void handleGameMessage(final int msg, final String data) {
        // The arguments are final so the Runnable can capture them. runOnUiThread runs the
        // Runnable at once when already on the UI thread and queues it otherwise, so every hook
        // below runs on the UI thread. A code with no matching case is ignored.
        Log.i("colour","handleGameMsg,msg: " + msg + ",data: " + data);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Most cases share one guard: data must be non-empty, splitting on "/" must give
                // at least the needed count, and every field must be non-empty; otherwise the
                // message is dropped. String.split discards trailing empty fields but keeps
                // leading and inner ones, so "5/" gives one field and fails the count, while "/5"
                // gives two fields and fails the empty check. Extra non-empty fields are allowed.
                // A NumberFormatException from parsing is not caught here.
                switch (msg) {
                    case CM_LOGIN:
                        //如果没显示更新界面
                        if (!UpdateDialog.dialogIsShow){
                            login();
                        }
                        break;
                    case CM_LOGOUT:
                        if (data == null || data.equals("")) {
                            break;
                        }

                        // Expects "serverId/milSecond/roleId". For example, "3/12345/r9" calls
                        // logout(3, "12345", "r9"); only serverId is parsed as a number.
                        String[] params = data.split("/");
                        if (params.length < 3) {
                            break;
                        }
                        int i = 0;
                        for (i = 0; i < params.length; i++) {
                            if (params[i] == null || params[i].equals("")) {
                                break;
                            }
                        }

                        if (i < params.length) {
                            break;
                        }

                        logout(Integer.parseInt(params[0]),params[1], params[2]);
                        break;
                    case CM_ENTER_USER_CENTER:
                        showUserCenter();
                        break;
                    case CM_ENTER_GUILD:
                        onEnterGuild();
                        break;
                    case CM_FINISH_NEW_GUIDE:
                        onNewGuideFinish();
                        break;
                    case CM_OPEN_RECHANGE_PANEL:
                        onRechangePanelOpen();
                        break;
                    case CM_CLOSE_RECHANGE_PANEL:
                        onRechangePanelClose();
                        break;
                    case CM_ENTER_GAME_BBS:
                        showGameBBS();
                        break;

                    case CM_DO_CUSTOM_EXIT:
                        customExit();
                        break;
                    case CM_USER_ENTER_GAME:
                        if (data == null || data.equals("")) {
                            break;
                        }

                        // Seven fields in order: serverId, serverName, charId, charName, level,
                        // VIP level and duptime. For example, "2/S2/c1/Ann/10/1/300" calls
                        // userEnterGame(2, "S2", "c1", "Ann", 10, 1, 300L).
                        String[] params_enter_game = data.split("/");
                        if (params_enter_game.length < 7) {
                            break;
                        }

                        int index_enter_game;
                        for (index_enter_game = 0; index_enter_game < params_enter_game.length; index_enter_game++) {
                            if (params_enter_game[index_enter_game] == null || params_enter_game[index_enter_game].equals("")) {
                                break;
                            }
                        }

                        if (index_enter_game < params_enter_game.length) {
                            break;
                        }

                        userEnterGame(Integer.parseInt(params_enter_game[0]), params_enter_game[1],
                                params_enter_game[2], params_enter_game[3],
                                Integer.parseInt(params_enter_game[4]),
                                Integer.parseInt(params_enter_game[5]),
                                Long.parseLong(params_enter_game[6]));
                        break;
                    case CM_USER_CREATE_CHAR:
                        if (data == null || data.equals("")) {
                            break;
                        }

                        // Six fields, laid out as for CM_USER_ENTER_GAME without the VIP level,
                        // with the last one parsed as a long.
                        String[] params_create_char = data.split("/");
                        if (params_create_char.length < 6) {
                            break;
                        }

                        int index_user_create_char;
                        for (index_user_create_char = 0; index_user_create_char < params_create_char.length; index_user_create_char++) {
                            if (params_create_char[index_user_create_char] == null || params_create_char[index_user_create_char].equals("")) {
                                break;
                            }
                        }

                        if (index_user_create_char < params_create_char.length) {
                            break;
                        }

                        userCreateChar(Integer.parseInt(params_create_char[0]), params_create_char[1],
                                params_create_char[2], params_create_char[3],
                                Integer.parseInt(params_create_char[4]),
                                Long.parseLong(params_create_char[5]));
                        break;
                    //level change
                    case CM_CHAR_LEVEL_CHANGE:
                        if (data == null || data.equals("")) {
                            break;
                        }

                        // Two fields, charId and then level, both parsed as int; the raw data is
                        // logged before the call.
                        String[] params_level_change = data.split("/");
                        if (params_level_change.length < 2) {
                            break;
                        }

                        int index_level_change;
                        for (index_level_change = 0; index_level_change < params_level_change.length; index_level_change++) {
                            if (params_level_change[index_level_change] == null || params_level_change[index_level_change].equals("")) {
                                break;
                            }
                        }

                        if (index_level_change < params_level_change.length) {
                            break;
                        }

                        Log.i("colour", "data: " + data);
                        charLevelChange(Integer.parseInt(params_level_change[0]), Integer.parseInt(params_level_change[1]));
                        break;
                    //vip level change
                    case CM_CHAR_VIP_LEVEL_CHANGE:
                        if (data == null || data.equals("")) {
                            break;
                        }

                        // Two fields, charId and then VIP level, both parsed as int.
                        String[] params_vip_level_change = data.split("/");
                        if (params_vip_level_change.length < 2) {
                            break;
                        }

                        int index_vip_level_change;
                        for (index_vip_level_change = 0; index_vip_level_change < params_vip_level_change.length; index_vip_level_change++) {
                            if (params_vip_level_change[index_vip_level_change] == null || params_vip_level_change[index_vip_level_change].equals("")) {
                                break;
                            }
                        }

                        if (index_vip_level_change < params_vip_level_change.length) {
                            break;
                        }

                        charVipLevelChange(Integer.parseInt(params_vip_level_change[0]), Integer.parseInt(params_vip_level_change[1]));
                        break;
                    //initialize gid type
                    case CM_INIT_GID_TYPE:
                        if (data == null || data.equals("")) {
                            break;
                        }

                        // data is an index into GidType.values(), so "0" selects the first
                        // declared constant. Reordering the enum changes what each number selects,
                        // and an index out of range throws ArrayIndexOutOfBoundsException. The
                        // chosen value sets the language of onRechargeFail and onRechargeSuccess.
                        MainActivity.singleton.m_GidType = MainActivity.GidType.values()[Integer.parseInt(data)];
                        break;
                    //bind acount login
                    case CM_ACCOUNT_LOGIN:
                        if (data == null || data.equals("")) {
                            break;
                        }

                        // Two fields: the account string and an int passed to acountLogin as
                        // ifreg.
                        String[] params_account_login = data.split("/");
                        if (params_account_login.length < 2) {
                            break;
                        }

                        int index_account_login;
                        for (index_account_login = 0; index_account_login < params_account_login.length; index_account_login++) {
                            if (params_account_login[index_account_login] == null || params_account_login[index_account_login].equals("")) {
                                break;
                            }
                        }

                        if (index_account_login < params_account_login.length) {
                            break;
                        }

                        acountLogin(params_account_login[0],Integer.parseInt(params_account_login[1]));

                        break;
                    //充值逻辑
                    case CM_RECHARGE_GOOD:
                        if (data == null || data.equals("")) {
                            break;
                        }

                        // This branch skips the count and empty-field checks, so it needs at least
                        // nine fields with well-formed numeric ones. split drops an empty last
                        // field: data ending in "/" leaves eight elements, and reading index 8
                        // throws ArrayIndexOutOfBoundsException.
                        String[] params_recharge_card = data.split("/");
                        serverName = params_recharge_card[7];
                        sAccount = params_recharge_card[8];
                        // Field 0 is passed as the gold argument of recharge. Fields 1 to 6 fill
                        // the remaining parameters in order, with field 2 parsed as the gold
                        // multiplier.
                        // serverName and sAccount are stored before recharge runs, so an override
                        // can read them.
                        recharge(Integer.parseInt(params_recharge_card[0]), params_recharge_card[1],
                                Float.parseFloat(params_recharge_card[2]),
                                params_recharge_card[3], params_recharge_card[4],
                                params_recharge_card[5], params_recharge_card[6]);
                        break;
                    //char level up
                    case CM_CHAR_LEVEL_UP:
                        if (data == null || data.equals("")) {
                            break;
                        }
                        // Three fields: charId, name and level; only the level is parsed.
                        String[] params_char_level_up = data.split("/");
                        if (params_char_level_up.length < 3) {
                            break;
                        }

                        int index_char_level_up;
                        for (index_char_level_up = 0; index_char_level_up < params_char_level_up.length; index_char_level_up++) {
                            if (params_char_level_up[index_char_level_up] == null || params_char_level_up[index_char_level_up].equals("")) {
                                break;
                            }
                        }

                        if (index_char_level_up < params_char_level_up.length) {
                            break;
                        }

                        charLevelUp(params_char_level_up[0], params_char_level_up[1], Integer.parseInt(params_char_level_up[2]));
                        break;
                    //后台回调充值信息通知 充值成功
                    case CM_RECHARGESUCCESS:
                        if (data == null || data.equals("")) {
                            break;
                        }
                        // The whole data string is parsed as the gold amount.
                        rechargeSuccess(Integer.parseInt(data));
                        break;
                    case CM_DUP_START:
                        if (data == null || data.equals("")) {
                            break;
                        }
                        // Two fields, dup id and then name, both passed as strings.
                        String[] params_start_dup = data.split("/");
                        if (params_start_dup.length < 2) {
                            break;
                        }

                        int index_start_dup;
                        for (index_start_dup = 0; index_start_dup < params_start_dup.length; index_start_dup++) {
                            if (params_start_dup[index_start_dup] == null || params_start_dup[index_start_dup].equals("")) {
                                break;
                            }
                        }

                        if (index_start_dup < params_start_dup.length) {
                            break;
                        }

                        startDup(params_start_dup[0],params_start_dup[1]);
                        break;
                    case CM_DUP_FINISH:
                        if (data == null || data.equals("")) {
                            break;
                        }
                        // Four fields: id, name, score and duration, with the last two parsed as
                        // int.
                        String[] params_finish_dup = data.split("/");
                        if (params_finish_dup.length < 4) {
                            break;
                        }

                        int index_finish_dup;
                        for (index_finish_dup = 0; index_finish_dup < params_finish_dup.length; index_finish_dup++) {
                            if (params_finish_dup[index_finish_dup] == null || params_finish_dup[index_finish_dup].equals("")) {
                                break;
                            }
                        }

                        if (index_finish_dup < params_finish_dup.length) {
                            break;
                        }

                        finishDup(params_finish_dup[0],params_finish_dup[1],Integer.parseInt(params_finish_dup[2]),Integer.parseInt(params_finish_dup[3]));
                        break;
                    //设置推送开关状态
                    case CM_PUSHSWITCH:
                        if (data == null || data.equals("")) {
                            break;
                        }
                        // The whole data string is parsed as the switch value.
                        pushSwitch(Integer.parseInt(data));
                        break;
                    case CM_JPUSH_LOCALNOTIFY:
                        if (data == null || data.equals("")) {
                            break;
                        }
                        // Only the count is checked here, not empty fields. The title is the first
                        // field and the message the second, so text after a second "/" is lost:
                        // "Hi/a/b" gives message "a", while "Hi/" splits to one element and is
                        // dropped.
                        String[] params_jpush_localnotify = data.split("/");

                        if (params_jpush_localnotify.length < 2) {
                            break;
                        }

                        jpushLocalNotify(params_jpush_localnotify[0],params_jpush_localnotify[1]);
                        break;
                    case CM_USER_RENAME:
                        if (data == null || data.equals("")) {
                            break;
                        }
                        userRename(data);
                        break;
                    case CM_OPEN_WEB_URL:
                        // data goes to openWebUrl without the null or empty check used elsewhere.
                        openWebUrl(data);
                        break;

                    case CM_LOCALNOTIFY_REGIST:
                        if (data == null || data.equals("")) {
                            break;
                        }

                        // Three fields: pushId, HHMM time and text. For example, "7/2030/Hello"
                        // schedules notice 7 daily at 20:30, and text containing "/" is cut at its
                        // first slash.
                        String[] params_localnotify_regist = data.split("/");
                        if (params_localnotify_regist.length < 3) {
                            break;
                        }

                        int index_localnotify_regist;
                        for (index_localnotify_regist = 0; index_localnotify_regist < params_localnotify_regist.length; index_localnotify_regist++) {
                            if (params_localnotify_regist[index_localnotify_regist] == null || params_localnotify_regist[index_localnotify_regist].equals("")) {
                                break;
                            }
                        }

                        if (index_localnotify_regist < params_localnotify_regist.length) {
                            break;
                        }

                        registerLocalPush(Integer.parseInt(params_localnotify_regist[0]),
                                Integer.parseInt(params_localnotify_regist[1]),params_localnotify_regist[2]);
                        break;
                    case CM_LOCALNOTIFY_UNREGIST:
                        if (data == null || data.equals("")) {
                            break;
                        }

                        // data is the pushId that was given at registration.
                        unRegisterLocalPush(Integer.parseInt(data));
                        break;
                }
            }
        });
    }
}
