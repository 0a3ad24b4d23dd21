package app.message.model;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the app's launcher icon.
 */
public final class AppBadgeUtils {
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private AppBadgeUtils() {
    }

    /**
     * Whether this platform build carries the icon count on the notification itself (its
     * Notification has an "extraNotification" field); otherwise setBadgeCount is used.
     */
    public static boolean isBadgeSupported() {
        try {
            Notification.class.getDeclaredField("extraNotification");
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    /**
     * Sends the count to the launcher with the badge broadcast that launchers listen for.
     */
    public static void setBadgeCount(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launchIntent == null ? null : launchIntent.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher == null ? "" : launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
