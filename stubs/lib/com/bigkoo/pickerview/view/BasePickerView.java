/*
 * Builds a Dialog anchored at the bottom with a cancel, title and confirm bar, a divider and a row
 * of columns; subclasses add NumberPicker columns and receive onConfirm after the dialog is
 * dismissed. By default the library adds its picker into the activity's decor view and uses a
 * dialog only when asked, while this stub always shows a Dialog.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 替身：Android-PickerView 3.x（com.contrarywind:Android-PickerView）的 BasePickerView：
 * 底部弹出的对话框，上面一栏“取消 / 标题 / 确定”，一条分隔线，下面是一列一列的滚轮（NumberPicker）。
 * 点“确定”关掉对话框并回调选中的值。
 */
public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout columns;
    private final TextView titleTv;
    private final View divider;
    private int contentTextSize;
    private int textColorCenter = Color.BLACK;

    protected BasePickerView(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = barButton("取消");
        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        TextView confirm = barButton("确定");
        bar.addView(cancel);
        bar.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(columns);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm();
            }
        });
    }

    private TextView barButton(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /** 点了“确定” */
    protected abstract void onConfirm();

    public void show() {
        dialog.show();
    }

    protected void setTitle(String title) {
        titleTv.setText(title);
    }

    protected void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    protected void setContentTextSize(int sp) {
        contentTextSize = sp;
    }

    protected void setTextColorCenter(int color) {
        textColorCenter = color;
    }

    /** 加一列滚轮；centerLabel 不为空就写在这一列右边 */
    protected NumberPicker addColumn(String centerLabel) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setTextColor(textColorCenter);
        if (contentTextSize > 0) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize, context.getResources().getDisplayMetrics()));
        }
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (centerLabel != null && centerLabel.length() > 0) {
            TextView label = new TextView(context);
            label.setText(centerLabel);
            columns.addView(label);
        }
        return picker;
    }
}
