/*
 * Sorts a set of Android runtime permissions into granted and denied, reports the granted ones to
 * a listener, and asks the system for the denied ones. check reads the current state of each
 * permission. If any denied permission needs a rationale, the listener may take over; otherwise
 * requestPermissions is called with the stored request code. The host must pass its permission
 * result to handleRequestPermissionsResult, which matches that request code and reports the
 * granted and denied lists. The listener, the permissions and the request code are fixed at
 * construction and shared by both passes.
 */
package com.synerel.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission校验
 */
public class PermissionChecker {

    /**
     * Checked in this order by check; the granted and denied lists sent to the listener keep the
     * same order.
     */
    String[] permissions;
    /**
     * Passed to requestPermissions and compared in handleRequestPermissionsResult, which ignores
     * results that carry any other code.
     */
    int requestCode;
    /**
     * Called without a null check, so it must be non-null before check or
     * handleRequestPermissionsResult runs.
     */
    PermissionCheckerListener listener;

    public interface PermissionCheckerListener {
        /**
         * 授权通过
         */
        void onGranted(String[] permissions);

        /**
         * 请求权限
         * 如果之前被拒绝过，会调用该方法
         * ##如果该方法返回true，系统不会弹出授权框，需要自己处理；反之系统会弹出授权框##
         */
        boolean onShowRequestPermissionRationale(String[] permissions);

        /**
         * 授权拒绝
         */
        void onDenied(String[] permissions);

    }

    public PermissionChecker(String[] permission, int requestCode, PermissionCheckerListener listener) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.permissions = permission;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    /**
     * 校验权限
     */
    public void check(Context context) {
        // 判断权限的状态
        List<String> permissionGranted = new ArrayList<>();
        List<String> permissionDenied = new ArrayList<>();
        // A null array throws here; an empty array calls no listener method and requests nothing.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (hasGranted(context, permission)) {
                permissionGranted.add(permission);
            } else {
                permissionDenied.add(permission);
            }
        }
        // Granted permissions are reported even while others are still denied. onGranted can
        // therefore fire twice for one check: once here, and again from the result for the
        // permissions that were requested.
        if (!permissionGranted.isEmpty()) {
            listener.onGranted(permissionGranted.toArray(new String[permissionGranted.size()]));
        }
        if (!permissionDenied.isEmpty()) {
            // 如果之前被拒绝过，询问是否需要显示进行权限请求的原因
            List<String> permissionShouldShowReason = new ArrayList<>();
            for (String permission : permissionDenied) {
                if (shouldShowRequestPermissionRationale(context, permission)) {
                    permissionShouldShowReason.add(permission);
                }
            }
            if (!permissionShouldShowReason.isEmpty()) {
                // Example: A granted, B denied with a rationale, C never asked gives
                // onGranted([A]) and then onShowRequestPermissionRationale([B]). If that returns
                // false, [B, C] is requested; if it returns true, nothing is requested now.
                boolean hasHandle = listener.onShowRequestPermissionRationale(permissionShouldShowReason.toArray(new String[permissionShouldShowReason.size()]));
                if (!hasHandle) {
                    // All denied permissions are requested, including those that did not need a
                    // rationale.
                    requestPermission(context, permissionDenied.toArray(new String[permissionDenied.size()]));
                }
            } else {
                requestPermission(context, permissionDenied.toArray(new String[permissionDenied.size()]));
            }
        }
    }

    /**
     * 请求系统权限
     */
    public void requestPermission(Context context, String[] permissions) {
        // The context must be an Activity; any other Context type throws ClassCastException at the
        // cast.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * 权限授权结果回调处理
     */
    public void handleRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (this.requestCode == requestCode) {
            List<String> permissionGranted = new ArrayList<>();
            List<String> permissionDenied = new ArrayList<>();
            // grantResults is read at the same index as permissions, so it must be at least as
            // long.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted.add(permission);
                } else {
                    permissionDenied.add(permission);
                }
            }
            if (!permissionGranted.isEmpty()) {
                listener.onGranted(permissionGranted.toArray(new String[permissionGranted.size()]));
            }
            if (!permissionDenied.isEmpty()) {
                // 系统返回拒绝的权限
                listener.onDenied(permissionDenied.toArray(new String[permissionDenied.size()]));
            }
        }
    }

    // 判断是否有对应的权限
    public static boolean hasGranted(Context context, String permission) { // 有权限是0 没有权限是-1
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否需要显示请求权限的说明
     * <p>
     * 如果用户勾选了以后不再询问，ActivityCompat.shouldShowRequestPermissionRationale 会返回false，需要提醒用户去设置页面手动开启
     * <p>
     * 如上名称所示，此方法意图为如果下次再次询问是否需要显示一些说明信息
     *
     * @return 1.true: 用户拒绝授权，但没有勾选"以后不再询问" 2.false: 第一次申请权限 或者被拒绝授权 并且勾选了"以后不再询问"
     */
    protected boolean shouldShowRequestPermissionRationale(Context context, String permission) {
        // Casts to Activity like requestPermission, so check also needs an Activity once any
        // permission is denied.
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

}
