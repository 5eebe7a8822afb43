package com.stx.xhb.xbanner.entity;

/**
 * 替身：XBanner（com.xhb:xbanner）的 SimpleBannerInfo：XBanner 的一页数据，给出图片地址。
 */
public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
