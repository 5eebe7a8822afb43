package me.weyye.hipermission;

/**
 * 替身：HiPermission（me.weyye.hipermission）的 PermissionItem：一个权限、它的中文名和图标。
 */
public class PermissionItem {
    final String permission;
    final String permissionName;
    final int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
