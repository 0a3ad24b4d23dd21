package permission;

import android.app.Activity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils
{
  private PermissionUtils() {}
  
  public static Activity toActivity(Object target)
  {
    // A target that is not an Activity is cast to Fragment, so other types throw
    // ClassCastException.
    return target instanceof Activity ? (Activity)target : ((Fragment)target).getActivity();
  }
  
  public static List<String> findUngrantedPermissions(Object context, String[] permissions)
  {
    List<String> ungrantedPermissions = new ArrayList();
    String[] arrayOfString = permissions;int i = permissions.length;
    for (int j = 0; j < i; j++)
    {
      String permission = arrayOfString[j];
      // -1 is PackageManager.PERMISSION_DENIED; missing permissions keep their input order.
      if (-1 == ContextCompat.checkSelfPermission(toActivity(context), permission)) {
        ungrantedPermissions.add(permission);
      }
    }
    return ungrantedPermissions;
  }
}
