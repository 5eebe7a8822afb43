/*
 * Adds one NumberPicker for each column enabled in Builder.type and starts it at Builder.date, or
 * at the current time when no date is set. It keeps the day column's maximum matched to the chosen
 * year and month. On confirm it builds a Calendar from the columns and caps the day at the month's
 * length, so 31 in February 2023 becomes 28.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 替身：Android-PickerView 3.x 的 TimePickerView（Builder 用法），只有 app 用到的成员。
 * setType 选出的列（年 月 日 时 分 秒）各一个滚轮，年份在 setRangDate 的范围里，日随年月变；
 * 点“确定”回调 OnTimeSelectListener.onTimeSelect(选中的时间, null)。
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Builder builder;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setDividerColor(builder.dividerColor);
        setContentTextSize(builder.contentSize);
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        // Only the years of the range bound the columns here; the library also limits months and
        // days at the start and end of the range.
        int[] min = {builder.startDate.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {builder.endDate.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) continue;
            final String label = builder.label[i] == null ? "" : builder.label[i];
            pickers[i] = addColumn(builder.centerLabel ? label : null);
            pickers[i].setMinValue(min[i]);
            pickers[i].setMaxValue(max[i]);
            if (!builder.centerLabel && label.length() > 0) {
                pickers[i].setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;   // 每一项后面都带单位
                    }
                });
            }
            pickers[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        NumberPicker.OnValueChangeListener updateDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        if (pickers[0] != null) pickers[0].setOnValueChangedListener(updateDays);
        if (pickers[1] != null) pickers[1].setOnValueChangedListener(updateDays);
        updateDayRange();
    }

    //选中年月的天数
    private void updateDayRange() {
        if (pickers[2] != null) {
            pickers[2].setMaxValue(selected().getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    private Calendar selected() {
        Calendar calendar = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null && i != 2) calendar.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        return calendar;
    }

    @Override
    protected void onConfirm() {
        Calendar calendar = selected();
        int day = pickers[2] != null ? pickers[2].getValue() : (builder.date != null ? builder.date : Calendar.getInstance()).get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        builder.timeSelectListener.onTimeSelect(calendar.getTime(), null);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] label = new String[6];
        private boolean centerLabel = true;
        private int dividerColor = 0xFFd5d5d5;
        private int contentSize = 18;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
            startDate = Calendar.getInstance();
            startDate.set(1900, 0, 1);
            endDate = Calendar.getInstance();
            endDate.set(2100, 11, 31);
        }

        /** 显示哪些列：年 月 日 时 分 秒 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.label = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** true：单位只写在中间；false：每一项都带单位 */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /** 一开始选中的时间 */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** 选择器挂在哪个 ViewGroup 上；这里总是弹在当前界面上的对话框里，null（默认）就是当前界面 */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
