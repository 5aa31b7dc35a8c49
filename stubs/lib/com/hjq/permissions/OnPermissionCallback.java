// Stand-in for the XXPermissions library (com.hjq.permissions), not served here: told which of
// the requested permissions were granted and which were denied.
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {

    void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
