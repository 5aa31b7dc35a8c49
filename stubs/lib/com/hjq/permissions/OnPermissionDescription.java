// Stand-in for the XXPermissions library (com.hjq.permissions), not served here: lets the app
// explain a request before it is made and while the system asks.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {

    /** Runs continueRequest to go on with the request, or breakRequest to drop it. */
    default void askWhetherRequestPermission(Activity activity, List<? extends IPermission> requestList,
                                             Runnable continueRequest, Runnable breakRequest) {
        continueRequest.run();
    }

    default void onRequestPermissionStart(Activity activity, List<? extends IPermission> requestList) {
    }

    default void onRequestPermissionEnd(Activity activity, List<? extends IPermission> requestList) {
    }
}
