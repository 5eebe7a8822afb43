package com.flyco.tablayout.listener;

/**
 * 替身：FlycoTabLayout 的 OnTabSelectListener：点了另一个标签 / 又点了当前标签。
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
