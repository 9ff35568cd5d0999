/*
 * Turns incoming Firebase Cloud Messaging data messages into local notifications that open an
 * activity when tapped. onMessageReceived routes on the "for" key: "etbpkb" goes to
 * sendNotificationIDForEtbpkb, "konfirmasiepengesahan" goes to sendNotificationIDForConfirmation,
 * and any other value posts nothing. Both builders derive an id from the clock and wrap an
 * activity Intent carrying the "id" value in a one-shot PendingIntent. They then post a
 * high-priority notification, through a channel on Android O and later or through the legacy
 * builder below it. onNewToken only logs the new token.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.example.yoh316_dombajc.androidesamsatjateng.Layout_page_cek_status_pengesahan;
import com.example.yoh316_dombajc.androidesamsatjateng.pageetbppb;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import psi.bppd.jateng.sakpole.R;

public class FMService extends FirebaseMessagingService{

    /**
     * These are overwritten on every message that has a data payload and are read only during that
     * same call. An absent "title" or "body" key leaves them null.
     */
    private String sentTitle;
    private String sentMessage;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message whose data map is empty, such as a notification-only message, posts nothing
        // here.
        if (remoteMessage.getData().size() > 0) {
            sentTitle = remoteMessage.getData().get("title");
            sentMessage = remoteMessage.getData().get("body");
            // With the constant first, a missing "for" key gives null, which matches neither
            // branch instead of throwing.
            if("etbpkb".equals(remoteMessage.getData().get("for"))){
                sendNotificationIDForEtbpkb(remoteMessage.getData().get("id"),sentTitle,sentMessage);
            }else if("konfirmasiepengesahan".equals(remoteMessage.getData().get("for"))){
                sendNotificationIDForConfirmation(remoteMessage.getData().get("id"),sentTitle,sentMessage);
            }


        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("psi.bppd.jateng.sakpole","NEW_TOKEN : "+token);
    }

    /**
     * Opens pageetbppb with the message id under the "kode" extra, and shows title and body as
     * plain content text.
     */
    private void sendNotificationIDForEtbpkb(String id,String messageTitle,String messageBody) {
        // Epoch milliseconds become seconds, and the modulo keeps the int cast non-negative once
        // seconds pass Integer.MAX_VALUE. For example, 1,700,000,000,500 ms gives 1,700,000,000,
        // which is already below 2,147,483,647 and so is used as is. Two messages in the same
        // second share an id, so the later notification replaces the earlier one.
        int notifId = (int)(new Date().getTime()/1000L % Integer.MAX_VALUE);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, pageetbppb.class);
        intent.putExtra("kode",id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // notifId doubles as the request code, so PendingIntents from different seconds stay
        // distinct, and FLAG_ONE_SHOT lets each one be sent once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifId, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            NotificationChannel notificationChannel = new NotificationChannel("e-tbpkb SAKPOLE", "e-tbpkb SAKPOLE", importance);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            notificationChannel.setLightColor(Color.BLUE);
            // Creating a channel whose id already exists keeps its existing settings, so calling
            // this for every message only registers the channel the first time.
            mNotificationManager.createNotificationChannel(notificationChannel);
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder notif = new NotificationCompat.Builder(this,"e-tbpkb SAKPOLE");
            notif.setOngoing(true);
            notif.setSmallIcon(R.mipmap.ic_sakpole);
            notif.setContentTitle(messageTitle);
            notif.setContentText(messageBody);
            notif.setAutoCancel(true);
            notif.setSound(soundUri);
            notif.setPriority(Notification.PRIORITY_HIGH);
            notif.setCategory("msg");
            notif.setContentIntent(pendingIntent);


            // The same notification is posted under notifId and also passed to startForeground
            // under the fixed id 1. stopForeground(true) then removes that id-1 copy at once,
            // leaving the notifId one.
            Notification mNotification = notif.build();
            NotificationManagerCompat.from(this).notify(notifId, notif.build());
            startForeground(1, mNotification);
            stopForeground(true);
        }else{
            // Below O the channel-less constructor is used, and setChannelId has no effect on
            // these versions.
            NotificationCompat.Builder notif = new NotificationCompat.Builder(this);
            notif.setSmallIcon(R.mipmap.ic_sakpole);
            notif.setContentTitle(messageTitle);
            notif.setContentText(messageBody);
            notif.setAutoCancel(true);
            notif.setSound(soundUri);
            notif.setChannelId("e-tbpkb SAKPOLE");
            notif.setPriority(Notification.PRIORITY_HIGH);
            notif.setContentIntent(pendingIntent);
            notif.setCategory("msg");
            notif.setOngoing(true);

            mNotificationManager.notify(notifId, notif.build());
        }

    }

    /**
     * Follows the same steps as sendNotificationIDForEtbpkb, but logs the id first, opens
     * Layout_page_cek_status_pengesahan with it under the "code" extra, and posts on the "e-sah
     * SAKPOLE" channel.
     */
    private void sendNotificationIDForConfirmation(String result, String messageTitle, String messageBody) {
        Log.e("psi.bppd.jateng.sakpole","Result  : "+result);
        int notifId = (int)(new Date().getTime()/1000L % Integer.MAX_VALUE);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, Layout_page_cek_status_pengesahan.class);
        intent.putExtra("code",result);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifId, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // The body is set only through BigTextStyle, so the expanded notification shows the full
        // text and no separate content text is set.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(messageBody);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            NotificationChannel notificationChannel = new NotificationChannel("e-sah SAKPOLE", "e-sah SAKPOLE", importance);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
            notificationChannel.setLightColor(Color.BLUE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder notif = new NotificationCompat.Builder(this,"e-sah SAKPOLE");
            notif.setOngoing(true);
            notif.setSmallIcon(R.mipmap.ic_sakpole);
            notif.setContentTitle(messageTitle);
            notif.setStyle(style);
            notif.setAutoCancel(true);
            notif.setSound(soundUri);
            notif.setPriority(Notification.PRIORITY_HIGH);
            notif.setCategory("msg");
            notif.setContentIntent(pendingIntent);


            Notification mNotification = notif.build();
            NotificationManagerCompat.from(this).notify(notifId, notif.build());
            startForeground(1, mNotification);
            stopForeground(true);
        }else{
            // Unlike the O and later branch, this one does not mark the notification ongoing.
            NotificationCompat.Builder notif = new NotificationCompat.Builder(this);
            notif.setSmallIcon(R.mipmap.ic_sakpole);
            notif.setContentTitle(messageTitle);
            notif.setStyle(style);
            notif.setAutoCancel(true);
            notif.setSound(soundUri);
            notif.setPriority(Notification.PRIORITY_HIGH);
            notif.setContentIntent(pendingIntent);
            notif.setCategory("msg");

            mNotificationManager.notify(notifId, notif.build());
        }

    }
}
