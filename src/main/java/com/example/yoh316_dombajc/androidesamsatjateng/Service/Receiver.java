/*
 * Handles a broadcast by cancelling a notification through the system NotificationManager. The id
 * comes from the "notifId" extra, or 0 when that extra is absent. Before cancelling, it builds a
 * one-shot activity PendingIntent for Layout_page_cek_status_pengesahan carrying the "code" extra,
 * keyed by the same id.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.yoh316_dombajc.androidesamsatjateng.Layout_page_cek_status_pengesahan;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Integer notificationId = intent.getIntExtra("notifId",0);
        String result = intent.getStringExtra("code");
        Log.i("psi.bppd.jateng.sakpole",String.valueOf(notificationId));

        Intent notificationIntent = new Intent(context, Layout_page_cek_status_pengesahan.class);
        notificationIntent.putExtra("code",result);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Cancelling an id that has nothing posted under it does nothing.
        mNotificationManager.cancel(notificationId);

    }
}
