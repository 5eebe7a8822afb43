package me.weyye.hipermission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：HiPermission（me.weyye.hipermission）的 HiPermission，只有 app 用到的成员。
 * checkMutiPermission：还没有的权限先在对话框里列出（title、msg、每个权限的图标和名字），
 * 点“下一步”向系统申请（support Fragment 的 requestPermissions），按结果逐个回调；都已经有了就直接 onFinish。
 */
public class HiPermission {
    private final Context mContext;
    private String mTitle;
    private String mMsg;
    private List<PermissionItem> mPermissions = new ArrayList<>();
    private int mStyleResId;
    private int mAnimStyleResId;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        mTitle = title;
        return this;
    }

    public HiPermission msg(String msg) {
        mMsg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissions) {
        mPermissions = permissions;
        return this;
    }

    /** 说明框的主题 */
    public HiPermission style(int styleResId) {
        mStyleResId = styleResId;
        return this;
    }

    /** 说明框的进出动画 */
    public HiPermission animStyle(int animStyleResId) {
        mAnimStyleResId = animStyleResId;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final List<PermissionItem> needed = new ArrayList<>();
        for (PermissionItem item : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, item.permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(item);
            }
        }
        if (needed.isEmpty()) {
            callback.onFinish();
            return;
        }
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding / 2, padding, 0);
        for (PermissionItem item : needed) {
            TextView row = new TextView(mContext);
            row.setText(item.permissionName);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablePadding(padding / 2);
            row.setCompoundDrawablesWithIntrinsicBounds(item.permissionIconRes, 0, 0, 0);
            list.addView(row);
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext, mStyleResId)
                .setTitle(mTitle)
                .setMessage(mMsg)
                .setView(list)
                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(needed, callback);
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onClose();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onClose();
                    }
                })
                .create();
        if (mAnimStyleResId != 0) {
            dialog.getWindow().setWindowAnimations(mAnimStyleResId);
        }
        dialog.show();
    }

    //向系统申请，结果回到 PermissionFragment
    private void request(List<PermissionItem> needed, PermissionCallback callback) {
        String[] permissions = new String[needed.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = needed.get(i).permission;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                .add(fragment, "HiPermission").commitNow();
        fragment.requestPermissions(permissions, 1);
    }

    /** 没有界面的 Fragment，只为收到申请权限的结果 */
    public static class PermissionFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean allGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(permissions[i], i);
                } else {
                    allGranted = false;
                    callback.onDeny(permissions[i], i);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (allGranted) {
                callback.onFinish();
            } else {
                callback.onClose();
            }
        }
    }
}
