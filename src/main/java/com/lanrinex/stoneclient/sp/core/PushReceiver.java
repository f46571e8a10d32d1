/*
 * Receives a broadcast carrying a notice ID, text and title, and shows it as a system notification
 * that opens MainActivity when tapped and then dismisses itself.
 */
package com.lanrinex.stoneclient.sp.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.Resources;

public class PushReceiver extends BroadcastReceiver {

    //通知管理
    private NotificationManager  manager;

    @Override
    public void onReceive(Context context, Intent intent) {

        manager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A missing noticeId defaults to 0; a later notice with the same ID replaces the one
        // already shown.
        int linkId = intent.getIntExtra("noticeId", 0);
        String strContext = intent.getStringExtra("noticeStr");
        String strTitle = intent.getStringExtra("strTitle");

        //建立PendingIntent 启动MainActivity
        Intent intent2 = new Intent(context, MainActivity.class);//MainActivity表示的是一个Activity类名
        // Request code 0 with FLAG_UPDATE_CURRENT means all notices reuse a single PendingIntent
        // to the same activity.
        PendingIntent pend = PendingIntent.getActivity(context,0,intent2,PendingIntent.FLAG_UPDATE_CURRENT);

        //配置Notification信息

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);


        // DEFAULT_ALL turns on every default, that is sound, vibration and lights.
        builder.setContentTitle(strTitle)//标题
                .setContentText(strContext)//内容
                .setSmallIcon(Resources.DefaultIcon)//设置小图标
                .setDefaults(Notification.DEFAULT_ALL)//使用默认铃声、震动和闪光灯
                .setContentIntent(pend)//点击通知时启动的Intent
                .setAutoCancel(true);//设置是否自动消失

        Notification notification = builder.build();//获取Notification
        //发送通知
        manager.notify(linkId,notification);
        // Logs only the text, after the notification has been posted.
        Log.i("colour", "Receive:onReceive: " + strContext);
    }
}
