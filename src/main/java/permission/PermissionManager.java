/*
 * Offers one shared entry point that turns this class's integer permission types into Android
 * permission names and hands them to PermissionRequest. The manager itself acts as that request's
 * result callback. Each request call stores the caller's callback in one shared field, and
 * onGranted and onDenied forward to whichever callback was stored last, ignoring the request code.
 * handleResult re-checks permissions after the system prompt and reaches the same callback field.
 */
package permission;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionManager
  implements PermissionResultCallback
{
  /**
   * These four codes are the only types toPermissionNames maps; any other value adds no
   * permission.
   */
  public static final int LOCATION = 0;
  public static final int CAMERA = 1;
  public static final int STORAGE = 2;
  public static final int CONTACTS = 3;
  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static PermissionManager instance;
  /**
   * Overwritten by each request method, so overlapping requests both report to the later callback.
   */
  private PermissionManager.PermissionCallback request;
  
  private PermissionManager() {}
  
  public static PermissionManager getInstance()
  {
    if (instance == null) {
      instance = new PermissionManager();
    }
    return instance;
  }
  
  private String[] toPermissionNames(int[] permissionTypes)
  {
    List<String> dangerPermissions = new ArrayList();
    int count = permissionTypes.length;
    for (int i = 0; i < count; i++)
    {
      int type = permissionTypes[i];
      switch (type)
      {
      case LOCATION: 
        dangerPermissions.addAll(Arrays.asList(new String[] { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" }));
        
        break;
      case CAMERA: 
        dangerPermissions.add("android.permission.CAMERA");
        
        break;
      case STORAGE: 
        dangerPermissions.addAll(Arrays.asList(new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" }));
        
        break;
      case CONTACTS: 
        dangerPermissions.add("android.permission.READ_CONTACTS");
      }
    }
    return dangerPermissions.toArray(new String[0]);
  }
  
  @Override
  public void onGranted(int requestCode)
  {
    this.request.onGranted();
  }
  
  public void handleResult(int requestCode, @NonNull String[] permissions, Activity activity)
  {
    // Delegates to PermissionRequest's static check. That check calls onGranted here if everything
    // is now held, or shows a dialog whose confirm calls onDenied.
    PermissionRequest.requestPermissions(activity, requestCode, permissions, this);
  }
  
  public void requestPermission(Activity activity, int permissionType, PermissionCallback callback)
  {
    // Passes true, so the retry interval applies to this request.
    requestPermissionWithRationale(activity, permissionType, true, callback);
  }
  
  public void requestPermissionWithRationale(Activity activity, int permissionType, boolean catchable, PermissionCallback callback)
  {
    int[] permissionTypes = { permissionType };
    this.request = callback;
    // Below API 23 permissions are granted at install, so the caller is told granted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // No request code is set, so the request runs with the int field's default of 0.
      PermissionRequest.from(activity).setPermissions(toPermissionNames(permissionTypes)).setCallback(this).execute(catchable);
    } else {
      this.request.onGranted();
    }
  }
  
  public void requestPermissions(Activity activity, int[] permissionTypes, PermissionCallback callback)
  {
    this.request = callback;
    // Passes false, so the retry interval is ignored and every ungranted permission is prompted
    // for with its time recorded. This path has no API level branch.
    PermissionRequest.from(activity).setPermissions(toPermissionNames(permissionTypes)).setCallback(this).execute(false);
  }
  
  @Override
  public void onDenied(int requestCode)
  {
    this.request.onDenied();
  }
  
  /**
   * Empty implementations let a caller override only the outcome it needs.
   */
  public static class PermissionCallbackAdapter
    implements PermissionManager.PermissionCallback
  {
    @Override
    public void onGranted() {}
    
    @Override
    public void onDenied() {}
  }
  
  public static abstract interface PermissionCallback
  {
    public abstract void onGranted();
    
    public abstract void onDenied();
  }
}
