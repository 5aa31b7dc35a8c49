// Stand-in for the XXPermissions library (com.hjq.permissions), not served here: answers from the
// platform's real grant state. Permissions already granted are answered at once; the others are
// asked for through the activity's result registry (ActivityCompat.requestPermissions), and the
// answer reports what the system granted.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger REQUEST_KEYS = new AtomicInteger();

    private final Activity activity;
    private final Fragment fragment;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionDescription description = new OnPermissionDescription() { };

    private XXPermissions(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(null, fragment);
    }

    public XXPermissions permission(IPermission permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        final Activity host = activity != null ? activity : fragment.requireActivity();
        final List<IPermission> requested = new ArrayList<>(permissions);
        final List<String> missing = new ArrayList<>();
        for (IPermission permission : requested) {
            if (!isGrantedPermission(host, permission)) {
                missing.add(permission.getPermissionName());
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(requested, new ArrayList<>());
            return;
        }
        description.askWhetherRequestPermission(host, requested,
                () -> ask(host, requested, missing, callback),
                () -> answer(host, requested, null, callback));
    }

    private void ask(Activity host, List<IPermission> requested, List<String> missing,
                     OnPermissionCallback callback) {
        description.onRequestPermissionStart(host, requested);
        if (!(host instanceof ComponentActivity)) {
            // A host that is not a ComponentActivity gets its callback straight away, built from
            // the grant state before the user has answered the system dialog, whereas
            // XXPermissions waits for the user's answer before it reports.
            ActivityCompat.requestPermissions(host, missing.toArray(new String[0]), 0);
            description.onRequestPermissionEnd(host, requested);
            answer(host, requested, null, callback);
            return;
        }
        final Object[] holder = new Object[1];
        ActivityResultLauncher<String[]> launcher = ((ComponentActivity) host).getActivityResultRegistry().register(
                "XXPermissions#" + REQUEST_KEYS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    ((ActivityResultLauncher<?>) holder[0]).unregister();
                    description.onRequestPermissionEnd(host, requested);
                    answer(host, requested, result, callback);
                });
        holder[0] = launcher;
        launcher.launch(missing.toArray(new String[0]));
    }

    private static void answer(Context context, List<IPermission> requested, Map<String, Boolean> result,
                               OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : requested) {
            boolean answeredYes = result != null && Boolean.TRUE.equals(result.get(permission.getPermissionName()));
            (answeredYes || isGrantedPermission(context, permission) ? granted : denied).add(permission);
        }
        callback.onResult(granted, denied);
    }

    /**
     * Only ContextCompat.checkSelfPermission decides here, so a permission the running Android
     * version does not define, such as BLUETOOTH_SCAN before Android 12, counts as denied;
     * XXPermissions adjusts such permissions by Android version.
     */
    public static boolean isGrantedPermission(Context context, IPermission permission) {
        return ContextCompat.checkSelfPermission(context, permission.getPermissionName())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether any of the denied permissions can no longer be asked for (no rationale is offered). */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<? extends IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!isGrantedPermission(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the system's settings page of this app, where the user can grant them. */
    public static void startPermissionActivity(Activity activity, List<? extends IPermission> permissions) {
        // The permissions argument is ignored and the app-details page always opens; XXPermissions
        // picks a settings page suited to the permissions given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
