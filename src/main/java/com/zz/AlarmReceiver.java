/*
 * Turns a broadcast into a status-bar notification. The title and text come from the "title" and
 * "message" extras, and the notification id comes from "key". Tapping the notification opens
 * AppActivity and removes it. On Android 8.0 and later it is posted on a high-importance channel
 * that is created on every receipt. Older releases use the compat builder with the same settings.
 */
package com.zz;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import org.cocos2dx.javascript.AppActivity;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * This channel id and name are used only on Android 8.0 and later.
     */
    public final static String ChannelID = "channel_1";  //本地通知渠道ID
    public final static String ChannelName = "channel_name_1"; //本地通知渠道名字
    public void onReceive(Context context, Intent intent)
    {
        notification(context, intent);
    }

    private void notification(Context context, Intent intent)
    {
        String message = intent.getStringExtra("message");
        String title = intent.getStringExtra("title");
        // A missing "key" gives id 1. Posting with an id that is already shown replaces that
        // notification instead of adding a second one.
        int key = intent.getIntExtra("key", 1);
        Intent it = new Intent(context, AppActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is refreshed from this intent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(ChannelID, ChannelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(context, ChannelID)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(pi)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setAutoCancel(true)
                .build();

            notificationManager.notify(key, notification);
        }else{
            Notification notification = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(message).setDefaults(NotificationCompat.DEFAULT_SOUND).setContentIntent(pi).setSmallIcon(android.R.drawable.stat_notify_more).setAutoCancel(true).build();
            notificationManager.notify(key, notification);
        }
    }
}
