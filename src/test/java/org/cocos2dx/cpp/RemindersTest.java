/*
 * Robolectric tests of the reminder alarms AppActivity books on create, read back from
 * Robolectric's ShadowAlarmManager: their request codes and trigger times, the notification a
 * fired alarm posts through MMNotificationPublisher, and their cancelling by MMPackageUpgrader
 * when the app's package is replaced.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private AppActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        activity = TestGame.launch().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns every scheduled alarm, failing the test if any targets a receiver other than
     * MMNotificationPublisher.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> publisherAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(MMNotificationPublisher.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return scheduled;
    }

    @Test
    public void startSchedulesThreeRemindersAtSevenPm() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = publisherAlarms();
        assertEquals(3, scheduled.size());
        int[][] codeAndDays = {
                {MMNotificationPublisher.DEFAULT_NOTIFICATION_ID, 1},
                {MMNotificationPublisher.DEFAULT_NOTIFICATION_ID_7, 7},
                {MMNotificationPublisher.DEFAULT_NOTIFICATION_ID_21, 21}};
        // Each expected pair must match some alarm on both request code and trigger time,
        // recomputed here as that many days from now at 19:00:00.000.
        for (int[] expected : codeAndDays) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.DAY_OF_YEAR, expected[1]);
            at.set(Calendar.HOUR_OF_DAY, 19);
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            boolean found = false;
            for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
                // The |= keeps a match once found, so the order of the alarms does not matter.
                found |= shadowOf(alarm.operation).getRequestCode() == expected[0]
                        && alarm.getTriggerAtMs() == at.getTimeInMillis();
            }
            assertEquals("request code " + expected[0], true, found);
        }
    }

    @Test
    public void aFiredAlarmPostsItsNotificationOnTheChannel() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = publisherAlarms().get(0);
        int id = shadowOf(alarm.operation).getRequestCode();
        // Sending the PendingIntent delivers the broadcast; idling runs the publisher, which posts
        // under the request code as id.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(id);
        assertNotNull(posted);
        assertEquals(MMNotificationPublisher.NOTIFICATION_CHANNEL_ID, posted.getChannelId());
        // Both the channel id on the notification and the channel itself are checked.
        assertNotNull(notifications.getNotificationChannel(MMNotificationPublisher.NOTIFICATION_CHANNEL_ID));
        assertEquals(activity.getString(com.mindmill.tangram.block.puzzle.R.string.reminder_text),
                shadowOf(posted).getContentText());
    }

    @Test
    public void anUpdateCancelsTheRemindersAndOtherActionsDoNot() {
        // Called directly, the upgrader ignores both ACTION_PACKAGE_REPLACED and an Intent with no
        // action, leaving all three alarms.
        new MMPackageUpgrader().onReceive(activity, new Intent(Intent.ACTION_PACKAGE_REPLACED));
        new MMPackageUpgrader().onReceive(activity, new Intent());
        assertEquals(3, publisherAlarms().size());

        // ACTION_MY_PACKAGE_REPLACED sent to the app's own package reaches the upgrader through
        // the system, which then cancels all three.
        activity.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
