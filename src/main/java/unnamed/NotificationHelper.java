/*
 * Builds and posts notifications from the application context. buildNotification posts under a
 * given id. A non-empty title or content from the SDK's notification parameters overrides the
 * arguments, and the small icon is swapped on HarmonyOS or Huawei phones in connection mode.
 * notifyWithNextId feeds it increasing ids from a shared static counter. showNotification posts a
 * notification that opens the given intent when tapped, using group as its id. On Android O and
 * later both paths create their channel before notifying; below O they use the channel-less
 * builder.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.sdk.data.SQNotificationParam;

/**
 * 通知辅助类
 */
public class NotificationHelper {
    /**
     * Next id for notifyWithNextId; it starts at 1000 and is incremented after each read.
     */
    public static int notificationIdCounter = 1000;

    public static Notification notifyWithNextId(String title, String content) {
        // Post-increment: the first call posts with id 1000 and the next with 1001. Each call
        // therefore shows a separate notification instead of replacing the last one.
        return buildNotification(notificationIdCounter++, title, content);
    }

    public static Notification buildNotification(int notificationId, String title, String content) {
        // True on HarmonyOS or Huawei devices. It controls both the icon swap below and the black
        // accent colour.
        boolean isHmsPhone = HarmonyUtil.isHarmonyOs() || HarmonyUtil.isHuawei();
        Context context = AppContext.getAppContext();
        int smallIcon = context.getApplicationInfo().icon;
        // Both conditions are needed: with ConnectionMode enabled on any other phone, the app icon
        // is kept.
        if (ConnectionMode.isEnabled() && isHmsPhone) {
            smallIcon = R.drawable.ic_launcher_tran;
        }
        // Non-empty SDK values win over the arguments, while an empty or null one keeps the
        // caller's text. For example, an SDK title of "" with content "X" keeps the caller's title
        // and uses "X" as content.
        SQNotificationParam sqNotificationParam = SQSdk.getSQDataOperator().getNotificationParam();
        if (sqNotificationParam != null) {
            if (!TextUtils.isEmpty(sqNotificationParam.getTitle())) {
                title = sqNotificationParam.getTitle();
            }
            if (!TextUtils.isEmpty(sqNotificationParam.getContent())) {
                content = sqNotificationParam.getContent();
            }
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Each method uses its own channel id with its own importance; the system keeps a single
        // channel per id.
        String channelId = "channel";
        String channelName = "channel";
        // Minimum importance. The system keeps whatever importance a channel had when it was first
        // created, so changing this value does not alter an existing channel.
        int importance = NotificationManager.IMPORTANCE_MIN;
        // From Android O a notification needs a channel to show; older versions take the branch
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 实例化Notification.Builder并设置相关属性
            Notification.Builder builder = NotificationBuilderFactory.create(context, channelId)
                    // 设置标题
                    .setContentTitle(title)
                    // 设置内容
                    .setContentText(content)
                    // 设置小图标
                    .setSmallIcon(smallIcon)
                    .setAutoCancel(false);
            if (isHmsPhone) {
                builder.setColor(Color.parseColor("#000000"));
            }
            Notification notification = builder.build();
            // FLAG_AUTO_CANCEL is set on the built notification after setAutoCancel(false), so the
            // final notification still dismisses on tap.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // 创建通知渠道
            NotificationChannel channel = NotificationChannelFactory.create(channelId, channelName, importance);
            channel.shouldShowLights();
            channel.shouldVibrate();
            // The channel is created before notify, because on Android O and later a post to a
            // missing channel is not shown. Creating an existing channel again is harmless.
            notificationManager.createNotificationChannel(channel);
            // 通过通知管理器来发起通知
            notificationManager.notify(notificationId, notification);
            return notification;
        }

        Notification.Builder notification = new Notification.Builder(context).setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon);
        Notification notify = notification.build();
        // DEFAULT_ALL turns on the default sound, vibration and lights for this pre-O
        // notification.
        notify.defaults = Notification.DEFAULT_ALL;
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notify);
        return notify;
    }

    public static void showIntentNotification(String title, String content, Intent intent) {
        // Uses the fixed id 2, so each call replaces the previous intent notification instead of
        // stacking another.
        showNotification(2, title, content, intent);
    }

    /**
     * group is posted as the notification id, so reusing a value replaces the earlier notification
     * with that id.
     */
    public static void showNotification(int group, String title, String content, Intent intent) {
        Context context = AppContext.getAppContext();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Notification notification;
        String channelId = "channel_intent";
        String channelName = "channel";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Built once and attached in both branches, so a tap opens the caller's intent.
        final PendingIntent pendingIntent = HarmonyUtil.createPendingIntent(AppContext.getAppContext(), 3, intent);
        // Below Android O there is no channel; DEFAULT_ALL supplies sound, vibration and lights,
        // and the auto-cancel flag dismisses the notification on tap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(context).setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentIntent(pendingIntent);
            notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_ALL;
            notificationManager.notify(group, notification);
        } else {
            // 实例化Notification.Builder并设置相关属性
            Notification.Builder builder = NotificationBuilderFactory.create(context, channelId)
                    // 设置标题
                    .setContentTitle(title)
                    // 设置内容
                    .setContentText(content)
                    // 设置发送时间
                    .setWhen(System.currentTimeMillis())
                    // 设置小图标
                    .setSmallIcon(context.getApplicationInfo().icon)
                    // 设置点击意图
                    .setContentIntent(pendingIntent);
            // 创建通知
            notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // 创建通知渠道
            NotificationChannel channel = NotificationChannelFactory.create(channelId, channelName, importance);
            // The channel is created before the notify call below, for the same reason as in
            // buildNotification.
            channel.shouldShowLights();
            channel.shouldVibrate();
            notificationManager.createNotificationChannel(channel);
            // 显示通知
            notificationManager.notify(group, notification);
        }
    }
}
