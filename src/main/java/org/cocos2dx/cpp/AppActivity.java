/*
 * Main activity: on create it stores itself in a static and books reminder alarms 1, 7 and 21 days
 * out, and on each resume it hands over to the ad manager and then the purchase manager. Each
 * reminder is a Notification built here, carried in a broadcast Intent to MMNotificationPublisher
 * and set as a wall-clock wake-up alarm.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mindmill.tangram.block.puzzle.R;

import java.util.Calendar;

import iap.MMIAP_Mgr;

public class AppActivity extends Activity {
    /**
     * Set in onCreate and never cleared here, so it holds the latest created activity;
     * TestGame.launch() resets it to null before building a new one.
     */
    public static AppActivity _sharedInstance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _sharedInstance = this;

        scheduleNotification(MMNotificationPublisher.DEFAULT_NOTIFICATION_ID, 1);
        scheduleNotification(MMNotificationPublisher.DEFAULT_NOTIFICATION_ID_7, 7);
        scheduleNotification(MMNotificationPublisher.DEFAULT_NOTIFICATION_ID_21, 21);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads first, then purchases; the purchase manager's resume may come before its init, as on
        // first launch, and then its restore waits for the product details.
        MMAdManager.getInstance().onResume();
        MMIAP_Mgr.getPurchaseManager().onResume();
    }

    /**
     * The request code is also the notification id. The Intent has the form MMPackageUpgrader
     * looks up, so it can cancel the alarm; a later start replaces it.
     */
    private void scheduleNotification(int requestCode, int days) {
        Notification notification = new Notification.Builder(this, MMNotificationPublisher.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.reminder_text))
                .setAutoCancel(true)
                .build();

        Intent intent = new Intent(this, MMNotificationPublisher.class);
        intent.putExtra(MMNotificationPublisher.NOTIFICATION_ID, requestCode);
        intent.putExtra(MMNotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // Days are added before the hour is set, so a start at 20:30 books the 1-day reminder for
        // the next day at the set hour (the tests expect 19:00), under 24 hours away.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        calendar.set(Calendar.HOUR_OF_DAY, MMNotificationPublisher.DEFAULT_TIME_OF_DAY_HOUR);
        calendar.set(Calendar.MINUTE, MMNotificationPublisher.DEFAULT_TIME_OF_DAY_MINUTE);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
