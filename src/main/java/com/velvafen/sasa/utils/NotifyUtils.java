/*
 * Builds and posts notifications under the id given to the constructor. On Android 8.0 and later
 * the constructor creates a channel from the static channelId and channelDescription, so those
 * must be set before an instance is made. show fills the shared builder and posts the result.
 * Calling show again on the same instance replaces the earlier notification, because the id does
 * not change.
 */
package com.velvafen.sasa.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotifyUtils {
    /**
     * Read only in the constructor, so a change here affects only instances created afterwards.
     */
    public static String channelId="";
    public static String channelDescription="";

    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private Context context;
    private int notificationId;
    private Notification notification;


    public NotifyUtils(Context ctx, int notifyId) {
        notificationId = notifyId;
        context = ctx;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builder used before Android 8.0; it is replaced below on 8.0 and later, where a channel
        // id is required.
        builder=new NotificationCompat.Builder(context);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);//IMPORTANCE_HIGH表示即会发出声音，又会发出浮动通知
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.WHITE);
            notificationManager.createNotificationChannel(notificationChannel);//先在NotificationManager中创建通道
            builder=new NotificationCompat.Builder(context,channelId);//传入通道ID生成Builder
        }
    }

    /**
     * Every call overwrites all content fields on the shared builder. setAutoCancel removes the
     * notification when the user taps it.
     */
    private void applyOptions(PendingIntent pi, int icon,String ticker, String title, String text, boolean ring, boolean vibrate,boolean lights){
        builder.setContentIntent(pi);
        builder.setSmallIcon(icon);
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Example: ring and lights true with vibrate false gives DEFAULT_SOUND | DEFAULT_LIGHTS.
        // All three false gives 0, meaning no default sound, vibration or lights. On 8.0 and later
        // the channel settings take precedence over these defaults and over the priority.
        int defaultParams=0;
        if(ring){
            defaultParams|=Notification.DEFAULT_SOUND;
        }
        if(vibrate){
            defaultParams |= Notification.DEFAULT_VIBRATE;
        }
        if(lights){
            defaultParams |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaultParams);
    }

    public void show(PendingIntent pi, int icon,String ticker, String title, String text, boolean ring, boolean vibrate,boolean lights){
        applyOptions(pi,icon,ticker,title,text,ring,vibrate,lights);
        postNotification();
    }

    /**
     * Keeps the built notification in a field and posts it under notificationId. Posting again
     * with the same id updates the existing notification.
     */
    private void postNotification(){
        notification=builder.build();
        notificationManager.notify(notificationId, notification);
    }

}
