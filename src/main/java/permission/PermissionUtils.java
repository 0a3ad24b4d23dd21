/*
 * Static helpers that resolve an activity from an activity or fragment target and list which of
 * the given permissions the app does not yet hold.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils
{
  private PermissionUtils() {}
  
  public static Activity toActivity(Object target)
  {
    // Any target that is not an Activity is cast to Fragment, so any other type throws
    // ClassCastException.
    return target instanceof Activity ? (Activity)target : ((Fragment)target).getActivity();
  }
  
  public static List<String> findUngrantedPermissions(Object context, String[] permissions)
  {
    List<String> ungrantedPermissions = new ArrayList();
    // The permissions array must be non-null. An empty array gives an empty list, which callers
    // treat as all granted.
    int count = permissions.length;
    for (int i = 0; i < count; i++)
    {
      String permission = permissions[i];
      // Missing permissions keep their input order.
      if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(toActivity(context), permission)) {
        ungrantedPermissions.add(permission);
      }
    }
    return ungrantedPermissions;
  }
}
