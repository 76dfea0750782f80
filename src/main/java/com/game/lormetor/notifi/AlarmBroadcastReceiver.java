/*
 * Re-arms the app's reminders after a reboot and offers helpers for a daily alarm and a single
 * notification. onReceive reacts only to the boot-completed action, handing off to
 * NotificationScheduler for a 7:30 daily and a 20:00 weekly reminder; any other broadcast,
 * including the one startAlarmBroadcastReceiver schedules, is only logged.
 */
package com.game.lormetor.notifi;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.activity.MainActivity;

import java.util.Calendar;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    public static int REQUEST_ALARM = 111;
    public static String TAG = "AlarmBroadcastReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction() != null && context != null) {
            if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
                Log.d(TAG, "onReceive: BOOT_COMPLETED");
                // AlarmManager alarms are cleared on reboot, so they are set again here.
                NotificationScheduler.setReminder(context, NotificationScheduler.class, 7, 30); //Set time to start notification
                NotificationScheduler.setReminderWeek(context, NotificationScheduler.class, 20, 0);
                return;
            }
        }
        Log.d(TAG, "onReceive: ");
    }

    public static void startAlarmBroadcastReceiver(final Context context) {
        // Set the alarm here.
        Calendar calendar = Calendar.getInstance();
        // Starts one day ahead at 9:45, with seconds and milliseconds left at their current
        // values, and then repeats daily.
        calendar.add(Calendar.DATE, 1);

        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 45);

        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.putExtra("Pixel", "Test alarm");

        // Request code 111 with FLAG_UPDATE_CURRENT makes a repeat call replace this alarm instead
        // of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void showNotification(Context context) {

        PendingIntent contentIntent;
            contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

        b.setContentTitle("Test Notification")
                .setContentText("Test Notification.")
                .setSmallIcon(R.drawable.logo_app)
                .setContentIntent(contentIntent);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A random id in 0..9999 means successive notifications usually stack rather than replace
        // each other.
        int notificationId = (int) (Math.random() * 10000);
        nm.notify(notificationId, b.build());
    }

}
