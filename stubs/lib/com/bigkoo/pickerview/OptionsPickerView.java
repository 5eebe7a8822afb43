/*
 * Three NumberPicker columns in the BasePickerView dialog. A change in the first column refills
 * the other two starting from index 0, and confirming reports the three selected indexes.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

/**
 * 替身：Android-PickerView 3.x 的 OptionsPickerView（Builder 用法），只有 app 用到的成员。
 * 三级联动：三列滚轮，第一列换了第二、三列跟着换；项的文字是 IPickerViewData.getPickerViewText()
 * （否则 toString()）；点“确定”回调 OnOptionsSelectListener.onOptionsSelect(三列的下标, null)。
 */
public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    private final NumberPicker picker1;
    private final NumberPicker picker2;
    private final NumberPicker picker3;
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        optionsSelectListener = builder.optionsSelectListener;
        setTitle(builder.titleText);
        setDividerColor(builder.dividerColor);
        setTextColorCenter(builder.textColorCenter);
        setContentTextSize(builder.contentTextSize);
        picker1 = addColumn(null);
        picker2 = addColumn(null);
        picker3 = addColumn(null);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(picker2, options2Items.get(newVal));
                fill(picker3, options3Items.get(newVal).get(0));
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(picker3, options3Items.get(picker1.getValue()).get(newVal));
            }
        });
    }

    /** 三级数据：第二级按第一级的下标取，第三级按第一、二级的下标取 */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items, List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(picker1, options1Items);
        fill(picker2, options2Items.get(0));
        // A null options3Items throws here, unlike the library, which hides the third wheel when
        // that level is null.
        fill(picker3, options3Items.get(0).get(0));
    }

    //换一列的内容，选中第一项
    private static void fill(NumberPicker picker, List<?> items) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
    }

    @Override
    protected void onConfirm() {
        optionsSelectListener.onOptionsSelect(picker1.getValue(), picker2.getValue(), picker3.getValue(), null);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String titleText = "";
        private int dividerColor = 0xFFd5d5d5;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
