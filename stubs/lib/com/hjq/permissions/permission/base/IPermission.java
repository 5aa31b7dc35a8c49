// Stand-in for the XXPermissions library (com.hjq.permissions), not served here: one Android
// runtime permission, by its manifest name.
package com.hjq.permissions.permission.base;

public interface IPermission {

    String getPermissionName();
}
