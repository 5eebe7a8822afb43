package me.weyye.hipermission;

/**
 * 替身：HiPermission 的 PermissionCallback：每个权限的结果（onGuarantee / onDeny），
 * 全部拿到时 onFinish，用户关掉说明框或有权限被拒时 onClose。
 */
public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
