/*
 * Posts a notification that arrives packed inside a broadcast Intent. On each broadcast it
 * registers the channel, reads the parceled Notification from the NOTIFICATION extra, and shows it
 * under the integer id taken from NOTIFICATION_ID. Senders must put both extras on the Intent they
 * aim at this receiver.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mindmill.tangram.block.puzzle.R;

/**
 * Fired by the reminder alarms that AppActivity schedules; posts the notification they carry.
 */
public class MMNotificationPublisher extends BroadcastReceiver {
    public static final String NOTIFICATION_CHANNEL_ID = "MPOLY_CH_ID_01";
    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_ID = "notification_id";
    /**
     * Ids 0, 1 and 2 are the request codes of the alarm PendingIntents that MMPackageUpgrader
     * cancels. Id 0 is also the notify id when the Intent has no NOTIFICATION_ID extra.
     */
    public static final int DEFAULT_NOTIFICATION_ID = 0;
    public static final int DEFAULT_NOTIFICATION_ID_7 = 1;
    public static final int DEFAULT_NOTIFICATION_ID_21 = 2;
    public static final int DEFAULT_TIME_OF_DAY_HOUR = 19;  // 7PM
    public static final int DEFAULT_TIME_OF_DAY_MINUTE = 0;

    public MMNotificationPublisher() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists keeps the existing channel, so calling this
        // on every broadcast just makes sure the channel exists before notify.
        notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, DEFAULT_NOTIFICATION_ID), notification);
    }
}
