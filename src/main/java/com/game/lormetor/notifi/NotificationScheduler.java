/*
 * Schedules repeating reminder alarms and posts the reminder notification. setReminder and
 * setReminderWeek enable the target receiver component and set an RTC_WAKEUP repeating alarm; its
 * broadcast comes back to onReceive, which posts a notification with a randomly picked message.
 * The daily and weekly alarms use request codes 100 and 101, so each has its own PendingIntent.
 * cancelReminder disables the receiver and cancels only the code-100 alarm.
 */
package com.game.lormetor.notifi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.activity.MainActivity;
import com.game.lormetor.view.activity.SplashActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class NotificationScheduler extends BroadcastReceiver {

    public static final String TAG = "NotificationScheduler";

    /**
     * The daily alarm uses this code; the weekly one uses this code plus one.
     */
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context, MainActivity.class,
                "Pixel Art", "");
    }

    //set time to start random notification everyday
    public static void setReminder(Context context, Class<?> cls, int hour, int min) {
        Calendar setCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        // Cancelling first disables the receiver, so the enable step below must come after it.
        cancelReminder(context, cls);
        // If today's hour:min has already passed, the first trigger moves to the next day; for
        // example, 7:30 set at 9:00 fires the next morning.
        if (calendar.before(setCalendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        Intent intent1 = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }


    public static void setReminderWeek(Context context, Class<?> cls, int hour, int min) {
        Calendar setCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Walks forward a day at a time to the next Saturday, or stays on today if it is Saturday;
        // the time is then set on that day even if it has already passed.
        while (setCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            setCalendar.add(Calendar.DATE, 1);
        }
        calendar.setTimeInMillis(setCalendar.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        Intent intent1 = new Intent(context, cls);
        // Code 101 keeps this alarm separate from the daily one, so setting either does not
        // overwrite the other, while FLAG_UPDATE_CURRENT replaces an earlier weekly alarm. It
        // repeats every seven days.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE + 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY * 7, pendingIntent);
    }

    //cancel notification
    public static void cancelReminder(Context context, Class<?> cls) {
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();
        // Disabling the component stops it receiving any broadcast, including those of the weekly
        // alarm that is not cancelled below.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent1 = new Intent(context, cls);
        // Rebuilding an equal PendingIntent with code 100 finds the one the daily alarm holds, so
        // AlarmManager.cancel and pendingIntent.cancel drop it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    //start notification
    public static void showNotification(Context context, Class<?> cls, String title, String content) {
        Intent notificationIntent = new Intent(context, cls);
        PendingIntent contentIntent;
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A tap opens SplashActivity, and FLAG_AUTO_CANCEL below then dismisses the notification.
        contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ArrayList<String> listNotifi = new ArrayList<>();
        listNotifi.add("I know you awesome!! \uD83D\uDC95");
        listNotifi.add("Paint your lifestyle \uD83D\uDC95 ");
        listNotifi.add("Pokepix time is cominggggg!!!!");
        listNotifi.add("Hi, have a nice day!! \uD83C\uDF25 ");
        // One of the four messages is picked uniformly at random on each call.
        String content2 = listNotifi.get(new Random().nextInt(listNotifi.size()));
        Notification notification = new NotificationCompat.Builder(context, "pixel")
                .setContentTitle(title)
                .setContentText(content2)
                .setSmallIcon(R.drawable.logo_app)
                .setContentIntent(contentIntent)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // On Android 8.0 and later a notification needs an existing channel;
        // createNotificationChannel is ignored when "pixel" already exists, so calling it each
        // time only keeps the channel in place.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("pixel", "Title Notifi",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 means each reminder replaces the previous one if it is still shown.
        notificationManager.notify(0, notification);
    }
}
