/*
 * Receives the outcome of a permission check together with the request code that started it.
 */
package permission;

public abstract interface PermissionResultCallback
{
  public abstract void onGranted(int requestCode);
  
  public abstract void onDenied(int requestCode);
}
