/*
 * Checks that a boot broadcast schedules two repeating alarms whose intervals add up to eight
 * days, and that firing the first alarm posts one notification whose content intent starts
 * SplashActivity.
 */
package com.game.lormetor.notifi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.game.lormetor.HostTest;
import com.game.lormetor.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends HostTest {

    @Test
    public void bootSchedulesDailyAndWeeklyRemindersWhoseNotificationOpensTheSplash() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling runs the receiver's work before the scheduled alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // Only the sum is checked (1 day + 7 days = 8 days), so the order of the two alarms in the
        // list does not matter.
        assertEquals(AlarmManager.INTERVAL_DAY * 8, alarms.get(0).getIntervalMs() + alarms.get(1).getIntervalMs());

        // Sending the alarm's PendingIntent delivers it as the system would at trigger time.
        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        shown.get(0).contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
