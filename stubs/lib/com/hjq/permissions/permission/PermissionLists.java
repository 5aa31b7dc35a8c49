// Stand-in for the XXPermissions library (com.hjq.permissions), not served here: the permissions
// the app asks for, by their android.Manifest.permission names.
package com.hjq.permissions.permission;

import android.Manifest;

import com.hjq.permissions.permission.base.IPermission;

/**
 * Unlike the library's own permission classes, which carry Android-version and special-case
 * handling, each getter here gives a bare permission holding only its manifest name. Equality and
 * hash go by that name.
 */
public final class PermissionLists {

    private PermissionLists() {
    }

    public static IPermission getCameraPermission() {
        return new NamedPermission(Manifest.permission.CAMERA);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return new NamedPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static IPermission getBluetoothScanPermission() {
        return new NamedPermission(Manifest.permission.BLUETOOTH_SCAN);
    }

    public static IPermission getBluetoothConnectPermission() {
        return new NamedPermission(Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static IPermission getAccessFineLocationPermission() {
        return new NamedPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static final class NamedPermission implements IPermission {

        private final String name;

        NamedPermission(String name) {
            this.name = name;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof IPermission && name.equals(((IPermission) other).getPermissionName());
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
