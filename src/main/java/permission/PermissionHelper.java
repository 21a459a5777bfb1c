/*
 * Checks a permission for this process's own pid and uid through the given Context.
 */
package permission;

import android.content.Context;

/**
 * パーミッション関連のヘルパ機能。
 */
public class PermissionHelper {

  /**
   * A shared monitor object, public so callers can synchronize on it.
   */
  public static final Object lock = new Object();

  public static int checkPermission(Context context, String permission) {
    int pid = android.os.Process.myPid();
    int uid = android.os.Process.myUid();
    return context.checkPermission(permission, pid, uid);
  }
}
