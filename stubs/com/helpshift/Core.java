// Stand-in for Helpshift's push handling: shows the push's "alert" as a notification.
package com.helpshift;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public final class Core {

    public static void handlePush(Context context, Intent intent) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("helpshift", "Support", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(1, new Notification.Builder(context, "helpshift")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentText(intent.getStringExtra("alert"))
                .build());
    }
}
