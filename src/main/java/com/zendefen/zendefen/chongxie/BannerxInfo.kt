/*
 * Wraps a BannerBean for XBanner. getBanner returns the same bean, and getXBannerUrl returns null
 * when pic is unset.
 */
package com.zendefen.zendefen.chongxie

import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import com.zendefen.zendefen.mvp.model.bean.BannerBean

/**
 * XBanner 的一页：包着一个 BannerBean，图片地址是它的 pic
 */
class BannerxInfo(@JvmField val banner: BannerBean) : SimpleBannerInfo() {

    fun getBanner(): BannerBean = banner

    override fun getXBannerUrl(): Any? = banner.pic
}
