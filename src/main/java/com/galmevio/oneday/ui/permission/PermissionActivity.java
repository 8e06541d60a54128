/*
 * Requests the permissions passed in the "permission" string-array extra and reports the outcome
 * to the caller as an activity result: 6 when every permission is granted, 5 otherwise. onCreate
 * loads the array and finishes at once if it is null or empty. Otherwise it shows an explanation
 * dialog when every permission needs a rationale, or else asks the system directly. The dialog's
 * two listeners share this activity and its permissions field, and the grant path requests again
 * with the same code 16.
 */
package com.galmevio.oneday.ui.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.ToastUtils;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Set by loadPermissions and also read by GrantClickListener. When it is null or empty, the
     * activity finishes before any request.
     */
    String[] permissions;

    /**
     * The caller gets the answer in onActivityResult under requestCode, with resultCode 6 when all
     * are granted and 5 on denial or exit.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions)
    {
        Intent intent = new Intent(activity, PermissionActivity.class);
        // 需要申请的权限
        intent.putExtra("permission", permissions);

        activity.startActivityForResult(intent, requestCode);
    }

    // 权限是否全部已被允许
    private boolean allGranted(@NonNull int[] grantResults)
    {
        // An empty grantResults array returns false.
        if (grantResults.length == 0)
            return false;
        // One PERMISSION_DENIED fails the whole set; for example, results {GRANTED, DENIED} give
        // false.
        for (int result : grantResults)
        {
            if (result == PackageManager.PERMISSION_DENIED)
            {
                // 任意权限被拒绝即为失败
                return false;
            }
        }
        return true;
    }

    // 请求的权限是否都需要展示申请说明
    private boolean allShouldShowRationale(String[] permissions)
    {
        for (String p : permissions)
        {
            // A single permission that needs no rationale sends the whole set straight to the
            // system request.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, p))
                return false;
        }
        return true;
    }

    // 加载需要请求的权限
    private void loadPermissions()
    {
        permissions = getIntent().getStringArrayExtra("permission");
        // finish() only marks the activity as finishing, so onCreate checks isFinishing()
        // afterwards to stop before any request is made.
        if (permissions == null || permissions.length == 0)
            finish();
    }

    // 全部权限都需要说明时先弹出提示，否则直接请求
    private void requestPermissionsIfNeeded()
    {
        if (this.allShouldShowRationale(permissions))
            this.showSettingsDialog();
        else
            ActivityCompat.requestPermissions(this, permissions, 16);
    }

    // 提示权限用途，可退出或再次请求权限
    private void showSettingsDialog()
    {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(R.string.settings_help);
        ab.setMessage(R.string.permission_help_text);
        ab.setNegativeButton(R.string.exit, new CancelClickListener(this));
        ab.setPositiveButton(R.string.action_settings, new GrantClickListener(this));
        // Not cancelable, so back or an outside tap cannot close the dialog without a button
        // choice.
        ab.setCancelable(false);
        ab.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        loadPermissions();
        // 没有需要请求的权限时页面已结束
        if (isFinishing())
            return;
        requestPermissionsIfNeeded();
    }

    /**
     * A requestCode other than 16, or an empty grantResults array, is handled the same as a
     * denial: warning toast, result 5.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // 请求权限结果
        if (requestCode == 16 && allGranted(grantResults))
        {
            // 权限已全部通过
            setResult(6, getIntent());
            finish();
        } else
        {
            ToastUtils.showWarnShort(this, getString(R.string.permission_deny));
            // 权限被拒绝
            setResult(5, getIntent());
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
