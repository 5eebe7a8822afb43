package com.bigkoo.pickerview.model;

/**
 * 替身：Android-PickerView 3.x 的 IPickerViewData：选择器里一项显示的文字（不实现它的项显示 toString()）。
 */
public interface IPickerViewData {
    String getPickerViewText();
}
