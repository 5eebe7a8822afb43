package com.stx.xhb.xbanner.transformers;

/**
 * 替身：XBanner 的翻页效果，app 只用 Default（普通平移，不加变换）。
 */
public enum Transformer {
    Default
}
