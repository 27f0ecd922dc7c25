/*
 * Handles incoming Firebase messages, and acts only on those that carry both a notification part
 * and a data part. A message with a missing or empty "count" data entry becomes a system
 * notification, if the "isPushNotiEnabled" preference allows it. A message with a non-empty
 * "count" is saved through LauncherPrefs.setThemeCount and is not shown. sendNotification stores
 * the message's "pkg" value in the default shared preferences and builds a MainActivity intent. On
 * Android O and later it hands off to showNotification, which needs a channel; on older versions
 * it builds and posts the notification itself.
 */
package com.selritor.samsung.launcher.fireBase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.util.LauncherPrefs;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.s9launcher.galaxy.s10.launcher.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A message missing either the notification part or the data part is dropped without any
        // effect.
        if (remoteMessage.getNotification() != null && remoteMessage.getData().size() > 0) {
            // The preference defaults to true when it was never written. If pushes are disabled
            // and "count" is empty, the else-if below also fails, so the message is dropped.
            if (sf.getBoolean("isPushNotiEnabled", true) && (remoteMessage.getData().get("count") == null || remoteMessage.getData().get("count").isEmpty())) {
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("pkg"));

            }
            else if (remoteMessage.getData().get("count") != null && !remoteMessage.getData().get("count").isEmpty()){
                // A message whose "count" is non-empty only updates the stored theme count,
                // whatever the push preference says.
                LauncherPrefs.setThemeCount(this, remoteMessage.getData().get("count"));
            }
        }
    }

    /**
     * The two paths post under different notification IDs: 0 before Android O and 1 from O on. On
     * either path, a new message replaces the previous notification instead of stacking with it.
     */
    private void sendNotification(String title, String messageBody, String packageName) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent intent = new Intent(this, MainActivity.class);
        SharedPreferences.Editor editor = sf.edit();
        // The package name is written before the notification is posted. apply() writes
        // asynchronously, and a null packageName is stored as it is.
        editor.putString("pkg", packageName);
        editor.apply();
        // CLEAR_TOP makes a MainActivity instance already in the task come to the front, with the
        // activities above it cleared, instead of a new copy stacking on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            showNotification(this, title, messageBody, intent);

        } else {
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Because request code 0 is
            // reused, a later message replaces it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.push_noti_icon)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
            }
        }
    }

    public void showNotification(Context context, String title, String body, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel ID is derived from the app name string. For an app name "Demo" it becomes
        // "Demo_channel_01", so it stays stable across calls.
        String notificationChannelId = getString(R.string.app_name) + "_channel_01";
        String channelName = getString(R.string.app_name);
        int notificationId = 1;
        if (notificationManager != null) {
            // This version check is repeated because the method is public and could be called on
            // older devices, where NotificationChannel does not exist. Creating a channel whose ID
            // already exists does not make a duplicate channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelName, importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notificationChannelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);

            // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and refreshes its
            // extras. FLAG_IMMUTABLE stops the receiver from changing the intent.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(resultPendingIntent);

            Notification notification = notificationBuilder.build();
            // Auto-cancel is set on the built flags, so tapping the notification removes it. The
            // builder's setAutoCancel would have the same effect.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notificationId, notification);
        }
    }
}
