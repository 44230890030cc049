/*
 * Decides, each time its broadcast arrives, whether to post a drink reminder, and posts it. It
 * skips when the last drink is more recent than half the reminder interval, or when the app is in
 * the foreground. It then checks the current time against the start and end of the period stored
 * in AppPrefs. Two branches handle a period that wraps past midnight and a period within one day.
 * Both build the same notification, with sound or vibration taken from the saved sound name, and
 * tapping it opens MainActivity.
 */
package com.cytanex.mywaterapp.other;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.ui.MainActivity;

import java.util.Calendar;
import java.util.List;

public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d("WaterNotification.TAG", "call from publisher");

        NotificationContent notificationContent = new NotificationContent(context);

        // Half the reminder interval in milliseconds: with a 60-minute interval, 60 * 1000 * 60 /
        // 2 = 1,800,000 ms, or 30 minutes.
        long delay = 60 * 1000 * AppPrefs.getInstance().getNotificationIntervalMinutes() / 2;
        long lastDrinkTimeMillis = AppPrefs.getInstance().getLastDrinkTime();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Threshold for a recent drink: the current time minus that half interval.
        long mTimeMillis = cal.getTimeInMillis() - delay;
        cal.setTimeInMillis(mTimeMillis);

        // With a 60-minute interval, a drink 10 minutes ago is later than the threshold of 30
        // minutes ago, so no reminder is shown.
        if (lastDrinkTimeMillis > mTimeMillis) {
            Log.i("Notif.TAG", "Недавно пили воду - не показываем уведомление");
        } else {

            {
                Log.i("Notif.TAG", "Недавно не пили воду - показываем уведомление");

                // Reminders are posted only while the app is not in the foreground; otherwise the
                // receiver returns without posting.
                if (isAppInBackground(context)) {
                    Log.i("Notif.TAG", "Приложение в фоне - запускаю уведомление");
                } else {
                    Log.i("Notif.TAG", "Приложение не в фоне - не запускаю уведомление");
                    return;
                }
            }

            // Current time shared by the logs below and by the same-day range check in the else
            // branch.
            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(System.currentTimeMillis());
            Log.i("TAGGGGGGG", "cal H = " + String.valueOf(cal2.get(Calendar.HOUR_OF_DAY)));
            Log.i("TAGGGGGGG", "cal M = " + String.valueOf(cal2.get(Calendar.MINUTE)));
            Log.i("TAGGGGGGG", "cal S = " + String.valueOf(cal2.get(Calendar.SECOND)));
            Log.i("TAGGGGGGG", "wp S H = " + String.valueOf(AppPrefs.getInstance().getStartHour()));
            Log.i("TAGGGGGGG", "wp S M = " + String.valueOf(AppPrefs.getInstance().getStartMinute()));
            Log.i("TAGGGGGGG", "wp E H = " + String.valueOf(AppPrefs.getInstance().getEndHour()));
            Log.i("TAGGGGGGG", "wp E M = " + String.valueOf(AppPrefs.getInstance().getEndMinute()));



            /*
            если начало периода позже его конца - значит период переходит на след день
            если начало периода раньше конца - обычная ситуация
             */
            if (AppPrefs.getInstance().getStartHour() > AppPrefs.getInstance().getEndHour()) {
                // With start 22 and end 7, at 12:00 the time is before 22:00 and after 07:mm, so
                // it is blocked, while 23:00 and 03:00 both pass.
                boolean timePass = true;

                Calendar calNow = Calendar.getInstance();
                calNow.setTimeInMillis(System.currentTimeMillis());
                long now_millis = calNow.getTimeInMillis();

                Calendar cal_1 = Calendar.getInstance(); // начало периода, сегодня
                cal_1.setTimeInMillis(System.currentTimeMillis());
                // The start boundary is today at the start hour with minutes and seconds zeroed,
                // so the start minute plays no part in this branch.
                cal_1.set(Calendar.SECOND, 0);
                cal_1.set(Calendar.MINUTE, 0);
                // Calendar.HOUR_OF_DAY is the 24-hour field.
                cal_1.set(Calendar.HOUR_OF_DAY, AppPrefs.getInstance().getStartHour());
                long start_hours_noWork = cal_1.getTimeInMillis();

                Calendar cal_2 = Calendar.getInstance(); // конец периода, сегодня
                cal_2.setTimeInMillis(System.currentTimeMillis());
                // Only the hour is set, so the current minutes and seconds are kept.
                cal_2.set(Calendar.HOUR_OF_DAY, AppPrefs.getInstance().getEndHour());
                long end_hours_noWork = cal_2.getTimeInMillis();

                // Notification is blocked only when now is before today's start and also after
                // today's end.
                if ((now_millis < start_hours_noWork) && (now_millis > end_hours_noWork)) {
                    timePass =false;
                }


                if (timePass) {
                    String phoneMelody = AppPrefs.getInstance().getSoundName();

                    Log.i("NotifService.TAG", "SoundName: " + phoneMelody);

                    Uri melodyUri = null;
                    // The raw resource is looked up by the lowercased sound name and addressed by
                    // its numeric id in an android.resource URI.
                    if (phoneMelody != null) {
                        int resId = context.getResources().getIdentifier(phoneMelody.toLowerCase(), "raw", context.getPackageName());
                        melodyUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
                    }

                    Intent resultIntent = new Intent(context.getApplicationContext(), MainActivity.class);
                    // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the top instead
                    // of stacking a new instance.
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );

                    // Request code 100 with FLAG_CANCEL_CURRENT cancels any earlier pending intent
                    // with that code and creates a new one.
                    PendingIntent pIntent = PendingIntent.getActivity(context.getApplicationContext(), 100, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    Notification.Builder builder = new Notification.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(context.getString(R.string.appName))
                            .setContentText(notificationContent.getContentText())
                            .setAutoCancel(true);

                    // setVisibility exists only from API 21, so older devices keep the default
                    // visibility.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    }


                    builder.setContentIntent(pIntent);

                    Notification notification;
                    // build() is available from API 16; earlier versions use the older
                    // getNotification().
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        notification = builder.build();
                    } else {
                        notification = builder.getNotification();
                    }

                    // A sound name equal to "vibrationsound", in any letter case, removes the
                    // sound and replaces the defaults with vibration and lights.
                    if (AppPrefs.getInstance().getSoundName().toLowerCase().equals("vibrationsound")) {
                        notification.sound = null;
                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                    } else if (melodyUri != null) {
                        notification.sound = melodyUri;
                        // The OR keeps any defaults already set and adds lights.
                        notification.defaults |= Notification.DEFAULT_LIGHTS;
                    }


                    NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The fixed id 0 makes each reminder replace the previous one instead of
                    // stacking.
                    mNotifyMgr.notify(0, notification);
                }
            } else {
                // Same-day period: the current hour and minute must lie between start and end,
                // inclusive at both ends.
                Log.d("NotifService.TAG", "else[1]");
                // With start 8:30 and end 21:15, 8:29 fails the start-minute clause, 8:30 and
                // 21:15 pass, and 21:16 fails the end-minute clause.
                if (cal2.get(Calendar.HOUR_OF_DAY) >= AppPrefs.getInstance().getStartHour()
                        && (cal2.get(Calendar.HOUR_OF_DAY) > AppPrefs.getInstance().getStartHour() || cal2.get(Calendar.MINUTE) >= AppPrefs.getInstance().getStartMinute())
                        && cal2.get(Calendar.HOUR_OF_DAY) <= AppPrefs.getInstance().getEndHour() && ((cal2.get(Calendar.HOUR_OF_DAY) != AppPrefs.getInstance().getEndHour()) || cal2.get(Calendar.MINUTE) <= AppPrefs.getInstance().getEndMinute())) {

                    Log.d("NotifService.TAG", "time verification passed. Show notification");

                    // From here the notification is built exactly as in the overnight branch.
                    String phoneMelody = AppPrefs.getInstance().getSoundName();

                    Log.i("NotifService.TAG", "SoundName: " + phoneMelody);

                    Uri melodyUri = null;
                    if (phoneMelody != null) {
                        int resId = context.getResources().getIdentifier(phoneMelody.toLowerCase(), "raw", context.getPackageName());
                        melodyUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
                    }

                    Intent resultIntent = new Intent(context.getApplicationContext(), MainActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );

                    PendingIntent pIntent = PendingIntent.getActivity(context.getApplicationContext(), 100, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    Notification.Builder builder = new Notification.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(context.getString(R.string.appName))
                            .setContentText(notificationContent.getContentText())
                            .setAutoCancel(true);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    }


                    builder.setContentIntent(pIntent);

                    Notification notification;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        notification = builder.build();
                    } else {
                        notification = builder.getNotification();
                    }

                    // Same choice between vibration and melody as in the overnight branch.
                    if (AppPrefs.getInstance().getSoundName().toLowerCase().equals("vibrationsound")) {
                        notification.sound = null;
                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                    } else if (melodyUri != null) {
                        notification.sound = melodyUri;
                        notification.defaults |= Notification.DEFAULT_LIGHTS;
                    }


                    NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Same fixed id 0, so both branches replace one shared reminder.
                    mNotifyMgr.notify(0, notification);
                }
            }


        }
    }

    /**
     * From API 21 the drawable ic_plop is used as the small icon; older versions use the launcher
     * mipmap.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_plop : R.mipmap.ic_app;
    }


    /**
     * Starts as true and becomes false when the app's package is found in the foreground.
     */
    private boolean isAppInBackground(final Context context) {
        boolean inBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On API 21 and above it scans the running processes for one with foreground importance
        // whose package list contains this app.
        if (Build.VERSION.SDK_INT > 20) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : process.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            inBackground = false;
                        }
                    }
                }
            }
        } else {
            // Below API 21 it compares the package of the top activity in the most recent task;
            // get(0) needs at least one task in the list.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                inBackground = false;
            }
        }

        return inBackground;
    }
}
