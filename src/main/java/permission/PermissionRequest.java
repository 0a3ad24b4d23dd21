/*
 * Finds which dangerous permissions an activity or fragment still lacks, then asks the system,
 * reports a denial, or shows an explanatory dialog. Callers build an instance with from, call the
 * setters, then call execute. execute reads the permissions, callback and request code set
 * earlier, so the setters must run first. Request times are kept per permission name in
 * AppPreferences, so a catchable request can hold back repeat prompts within the retry interval.
 * The static requestPermissions handles the re-check, listing still-missing permissions by
 * readable label in a dialog.
 */
package permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jo.zain.zfiberwifi.R;

public final class PermissionRequest
{
  // Two days in milliseconds
  private static final long RETRY_INTERVAL_MS = 172800000L;
  private String[] permissions;
  private PermissionResultCallback callback;
  private int requestCode;
  /**
   * Either an Activity or a Fragment; PermissionUtils.toActivity resolves it whenever an activity
   * is needed.
   */
  private Object target;
  
  private PermissionRequest(Object target)
  {
    this.target = target;
  }
  
  public static PermissionRequest from(Activity activity)
  {
    return new PermissionRequest(activity);
  }
  
  public static PermissionRequest from(Fragment fragment)
  {
    return new PermissionRequest(fragment);
  }
  
  // Keeps only permissions last asked for more than two days ago and stamps them with the current time
  private List<String> filterByRetryInterval(List<String> denied)
  {
    List<String> retryPermissions = new ArrayList();
    Iterator<String> iterator = denied.iterator();
    while (iterator.hasNext())
    {
      String permission = iterator.next();
      // Times are stored per permission name.
      if (System.currentTimeMillis() - AppPreferences.getLong(permission) > RETRY_INTERVAL_MS)
      {
        // Example: a time stored three days ago is 259200000 ms old, above 172800000, so the
        // permission is kept and restamped. One stored a day ago is 86400000 ms old and is
        // skipped. The restamp makes later catchable requests skip it again for two days.
        AppPreferences.putLong(permission, Long.valueOf(System.currentTimeMillis()));
        retryPermissions.add(permission);
      }
    }
    return retryPermissions;
  }
  
  private static Set<String> toPermissionLabels(Activity activity, List<String> denied)
  {
    // A set, so coarse and fine location, or read and write storage, collapse into one label each.
    Set<String> labels = new HashSet();
    Iterator<String> iterator = denied.iterator();
    while (iterator.hasNext())
    {
      String permission = iterator.next();
      int i = -1;
      // Each name maps first to an index and then to a string resource. A name not listed keeps
      // index -1 and is skipped by the continue below.
      switch (permission)
      {
      case "android.permission.ACCESS_COARSE_LOCATION": 
        i = 0;
        break;
      case "android.permission.ACCESS_FINE_LOCATION": 
        i = 1;
        break;
      case "android.permission.CAMERA": 
        i = 2;
        break;
      case "android.permission.READ_EXTERNAL_STORAGE": 
        i = 3;
        break;
      case "android.permission.WRITE_EXTERNAL_STORAGE": 
        i = 4;
        break;
      case "android.permission.READ_CONTACTS": 
        i = 5;
        break;
      default: 
        break;
      }
      int res;
      switch (i)
      {
      case 0: 
      case 1: 
        res = R.string.permission_location;
        break;
      case 2: 
        res = R.string.permission_camera;
        break;
      case 3: 
      case 4: 
        res = R.string.permission_storage;
        break;
      case 5: 
        res = R.string.permission_address_book;
        break;
      default: 
        continue;
      }
      labels.add(activity.getString(res));
    }
    return labels;
  }
  
  private void notifyGranted()
  {
    // With no callback set, the granted result goes nowhere.
    if (this.callback != null) {
      this.callback.onGranted(this.requestCode);
    }
  }
  
  private static void showRationale(Object target, int requestCode, List<String> denied, PermissionResultCallback callback)
  {
    Activity activity = PermissionUtils.toActivity(target);
    // Copying from a HashSet gives no defined label order in the message.
    List<String> labels = new ArrayList(toPermissionLabels(activity, denied));
    // If none of the denied names has a label, no dialog appears and the callback is not called.
    if (labels.isEmpty()) {
      return;
    }
    // The list's toString is stripped of its outer brackets, so [Camera, Storage] becomes "Camera,
    // Storage". One label selects the singular tip string and more labels select the plural one.
    String message = (labels.size() == 1 ? String.format(activity.getString(R.string.no_permission_tip), new Object[] { labels.toString().substring(1, labels.toString().length() - 1) }) : String.format(activity.getString(R.string.no_permission_tips), new Object[] { labels.toString().substring(1, labels.toString().length() - 1) }));
    
    String confirm = activity.getString(R.string.tip_knowit);
    
    // Only the confirm button reports onDenied; cancelling the dialog reports nothing.
    DialogUtils.showYesDialog(PermissionUtils.toActivity(target), null, message, confirm, new BaseDialog.ActionCallback()
    {
      @Override
      public void onConfirm()
      {
        callback.onDenied(requestCode);
      }
      
      @Override
      public void cancel() {}
    });
  }
  
  static void requestPermissions(Object target, int requestCode, String[] permissions, PermissionResultCallback callback)
  {
    // Re-runs the check, so a permission granted since the prompt is not reported as denied.
    List<String> denied = PermissionUtils.findUngrantedPermissions(target, permissions);
    if (denied.isEmpty())
    {
      // Called without a null check, so callers must pass a callback.
      callback.onGranted(requestCode);
    }
    else
    {
      // Only permissions for which the system offers no rationale get the explanation dialog
      List<String> toBeRequested = new ArrayList();
      Iterator<String> iterator = denied.iterator();
      while (iterator.hasNext())
      {
        String permission = iterator.next();
        if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionUtils.toActivity(target), permission)) {
          toBeRequested.add(permission);
        }
      }
      // If the system still offers a rationale for every missing permission, no dialog is shown
      // and the callback receives neither result.
      if (!toBeRequested.isEmpty()) {
        showRationale(target, requestCode, toBeRequested, callback);
      }
    }
  }
  
  private void recordRequestTime(List<String> denied)
  {
    Iterator<String> iterator = denied.iterator();
    while (iterator.hasNext())
    {
      String permission = iterator.next();
      // Stamps every denied permission, so a later catchable request within the retry interval
      // will not prompt for it.
      AppPreferences.putLong(permission, Long.valueOf(System.currentTimeMillis()));
    }
  }
  
  public PermissionRequest setRequestCode(int requestCode)
  {
    this.requestCode = requestCode;
    return this;
  }
  
  PermissionRequest setCallback(PermissionResultCallback callback)
  {
    this.callback = callback;
    return this;
  }
  
  PermissionRequest setPermissions(String[] permissions)
  {
    if (permissions != null) {
      // Cloned so later changes to the caller's array do not affect this request. A non-null array
      // must be set before execute, which reads its length.
      this.permissions = permissions.clone();
    } else {
      this.permissions = null;
    }
    return this;
  }
  
  public void execute(boolean catchable)
  {
    List<String> denied = PermissionUtils.findUngrantedPermissions(this.target, this.permissions);
    if (denied.isEmpty())
    {
      notifyGranted();
    }
    else if (catchable)
    {
      // Asks again only if at least one permission is outside the retry interval
      List<String> retryPermissions = filterByRetryInterval(denied);
      // Every denied permission was prompted within the interval, so the denial is reported
      // without a system prompt.
      if (retryPermissions.isEmpty()) {
        if (this.callback != null) {
          this.callback.onDenied(this.requestCode);
        }
      } else {
        // The system prompt receives the full denied list, while only the permissions in the retry
        // list were restamped.
        ActivityCompat.requestPermissions(PermissionUtils.toActivity(this.target), denied.toArray(new String[0]), this.requestCode);
      }
    }
    else
    {
      // A non-catchable request always prompts, restamping every denied permission first.
      recordRequestTime(denied);
      ActivityCompat.requestPermissions(PermissionUtils.toActivity(this.target), denied.toArray(new String[0]), this.requestCode);
    }
  }
}
