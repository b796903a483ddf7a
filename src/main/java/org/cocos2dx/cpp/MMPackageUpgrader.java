/*
 * Clears the scheduled reminder alarms after this app's own package is updated. For each of the
 * three ids in MMNotificationPublisher, it builds the same broadcast Intent to that receiver. It
 * first probes with FLAG_NO_CREATE to learn whether a matching PendingIntent exists, and only then
 * fetches it and passes it to AlarmManager.cancel. A null action, any other action, or a missing
 * AlarmManager ends the method early. Exceptions from cancel are ignored, so the remaining ids are
 * still handled.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MMPackageUpgrader extends BroadcastReceiver {
    public MMPackageUpgrader() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;

        // Only MY_PACKAGE_REPLACED leads on to cancelling. The system sends it only to the app
        // that was updated.
        if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) return;

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;

        // After an update, cancel any notification alarms that are still scheduled
        PendingIntent existingIntent = PendingIntent.getBroadcast(
                context,
                MMNotificationPublisher.DEFAULT_NOTIFICATION_ID,
                new Intent(context, MMNotificationPublisher.class),
                PendingIntent.FLAG_NO_CREATE);
        // A null result means no PendingIntent with this request code and Intent exists, so there
        // is no alarm to cancel.
        if (existingIntent != null) {
            // Alarms are matched by PendingIntent identity; FLAG_UPDATE_CURRENT hands back the
            // scheduled one, so cancel removes its alarm.
            PendingIntent scheduledIntent = PendingIntent.getBroadcast(
                    context,
                    MMNotificationPublisher.DEFAULT_NOTIFICATION_ID,
                    new Intent(context, MMNotificationPublisher.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (scheduledIntent != null) {
                try {
                    alarmManager.cancel(scheduledIntent);
                } catch (Exception e) {
                }
            }
        }

        // PendingIntents with equal Intents but different request codes are distinct, so id 1
        // needs its own lookup.
        existingIntent = PendingIntent.getBroadcast(
                context,
                MMNotificationPublisher.DEFAULT_NOTIFICATION_ID_7,
                new Intent(context, MMNotificationPublisher.class),
                PendingIntent.FLAG_NO_CREATE);
        if (existingIntent != null) {
            PendingIntent scheduledIntent = PendingIntent.getBroadcast(
                    context,
                    MMNotificationPublisher.DEFAULT_NOTIFICATION_ID_7,
                    new Intent(context, MMNotificationPublisher.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (scheduledIntent != null) {
                try {
                    alarmManager.cancel(scheduledIntent);
                } catch (Exception e) {
                }
            }
        }

        // Same probe-then-cancel for request code 2, the last of the three ids.
        existingIntent = PendingIntent.getBroadcast(
                context,
                MMNotificationPublisher.DEFAULT_NOTIFICATION_ID_21,
                new Intent(context, MMNotificationPublisher.class),
                PendingIntent.FLAG_NO_CREATE);
        if (existingIntent != null) {
            PendingIntent scheduledIntent = PendingIntent.getBroadcast(
                    context,
                    MMNotificationPublisher.DEFAULT_NOTIFICATION_ID_21,
                    new Intent(context, MMNotificationPublisher.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (scheduledIntent != null) {
                try {
                    alarmManager.cancel(scheduledIntent);
                } catch (Exception e) {
                }
            }
        }
    }
}
