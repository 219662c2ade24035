/*
 * Answers questions about this app's activities by querying system services: whether another
 * package's activity tops the most recent task, whether an intent resolves, whether a runtime
 * permission is granted, and whether this app tops any running task. Every method reads
 * XDApplication.getGlobalContext(), so that context must exist before any call. The task checks
 * use ActivityManager.getRunningTasks, which newer Android releases limit to the caller's own
 * tasks.
 */
package com.obravik.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.obravik.xdet.XDApplication;

import java.util.List;

public class ActivityUtils {
    /**
     * Looks only at the single most recent task: true when its top activity comes from another
     * package, false when the list is empty or the top activity is in this package.
     */
    public boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) XDApplication
                .getGlobalContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty() && tasks.get(0) != null) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(
                    XDApplication.getGlobalContext().getPackageName())) {
                return true;
            }
        }

        return false;

    }

    /**
     * Indicate whether the specific intent is available
     *
     * @param intent the intent to test
     * @return <code>true</code> if available, <code>false</code> otherwise
     */
    public static boolean isIntentAvailable(Intent intent) {
        boolean result = false;
        if (intent != null) {

            final PackageManager packageManager = XDApplication
                    .getGlobalContext().getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are
            // the ones startActivity could launch; a null intent skips the query and gives false.
            List<ResolveInfo> list = packageManager.queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Below API 23 the answer is always true. From API 23 it is true only when the permission is
     * already granted; otherwise the request is started and false returns at once, and the user's
     * answer arrives later in the activity's onRequestPermissionsResult with the same code.
     */
    public static boolean isPermissionOkAndRequest(Activity context, String permissionName, int code) {
        boolean isOk = false;

        if (VersionUtils.isAPIEqualOrBigger(23)) {
            if (ContextCompat.checkSelfPermission(context, permissionName)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context,
                        new String[]{permissionName},
                        code);
            } else {
                isOk = true;
            }
        } else {
            isOk = true;
        }

        return isOk;
    }
    
    public static boolean isAppRunning() {
    	ActivityManager am = (ActivityManager) XDApplication.getGlobalContext().getSystemService(Context.ACTIVITY_SERVICE);  
        // Scans up to 300 tasks and is true when any of them has an activity of this package on
        // top, whether or not that task is in front.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(300);
        if (!list.isEmpty()) {  
            for (ActivityManager.RunningTaskInfo info : list) {  
                ComponentName topActivity = info.topActivity;  
                if (topActivity.getPackageName().equals(XDApplication.getGlobalContext().getPackageName()) ) {  
                    return true;  
                }  
            }  
        }  
        return false;
    }
    
    public static boolean isTopActivity(String className){
    	ActivityManager am = (ActivityManager) XDApplication.getGlobalContext().getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(300); 
        if (!list.isEmpty()) {  
            for (ActivityManager.RunningTaskInfo info : list) {  
                ComponentName topActivity = info.topActivity;  
                if (topActivity.getPackageName().equals(XDApplication.getGlobalContext().getPackageName()) 
                		&& topActivity.getClassName().contains(className)) {  
                    return true;  
                }  
            }  
        }  
        return false;
    }
}
