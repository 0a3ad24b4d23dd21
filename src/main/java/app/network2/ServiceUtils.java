/*
 * Static helpers that start, stop and check the app's services through Context and
 * ActivityManager. Starting or stopping by class first checks whether a service with that class
 * name is in ActivityManager's running list. When the service is already in the requested state,
 * the call only logs. The action-based variants send their intent without that check.
 */
package app.network2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import app.log.Logger2;

import java.util.List;

public final class ServiceUtils {

    private static final int MAX_SERVICES = 50;

    private ServiceUtils() {
    }

    public static List<ActivityManager.RunningServiceInfo> getRunningServices(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 50 running services are listed, so a service outside them counts as not running.
        return am.getRunningServices(MAX_SERVICES);
    }

    public static void restartService(Context context, Class<?> cls) {
        // Stop, then start, each with its own running check.
        stopService(context, cls);
        startService(context, cls);
    }

    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        List<ActivityManager.RunningServiceInfo> serviceList = getRunningServices(context);
        if (serviceList == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo si : serviceList) {
            // Matched by full class name, the form cls.getName() supplies for start and stop.
            if (className.equals(si.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static void startService(Context context, Class<?> cls) {
        if (isServiceRunning(context, cls.getName())) {
            Logger2.debug(context.getClass().getName(), "service-[" + cls.getSimpleName() + "] has been RUNNING");
        } else {
            Intent intent = new Intent(context, cls);
            context.startService(intent);
            Logger2.debug(context.getClass().getName(), "START service-[" + cls.getSimpleName() + "] successfully");
        }
    }

    public static void startServiceByAction(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // setPackage limits the action intent to this app's package; Android requires service
        // intents to be explicit from API 21.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    public static void stopService(Context context, Class<?> cls) {
        if (isServiceRunning(context, cls.getName())) {
            Intent intent = new Intent(context, cls);
            context.stopService(intent);
            Logger2.debug(context.getClass().getName(), "STOP service-[" + cls.getSimpleName() + "] successfully");
        } else {
            Logger2.debug(context.getClass().getName(), "service-[" + cls.getSimpleName() + "] is NOT running");
        }
    }

    public static void stopServiceByAction(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        context.stopService(intent);
    }
}
