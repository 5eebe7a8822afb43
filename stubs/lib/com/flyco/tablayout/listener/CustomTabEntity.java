package com.flyco.tablayout.listener;

/**
 * 替身：FlycoTabLayout（com.flyco.tablayout）的 CustomTabEntity：一个标签的文字、选中和未选中的图标。
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
