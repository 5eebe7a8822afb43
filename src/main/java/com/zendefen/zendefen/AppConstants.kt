package com.zendefen.zendefen

/**
 * 页面之间传值用的 Intent extra 键
 */
object AppConstants {

    //网页地址（WebLiuLanActivity 读 "url"）
    const val EXTRA_URL = "url"

    object ExtraKeys {
        //活动详情 EventBean
        const val event = "event"
        //网页地址
        const val urlKey = EXTRA_URL
        //明星类别 StarLeibieBean
        const val starLeibieKey = "starLeibie"

        fun getEvent() = event

        fun eventKey() = event

        fun getUrlKey() = urlKey

        //微博卡片的跳转地址，也由 WebLiuLanActivity 打开
        fun schemeKey() = urlKey

        fun getYanchuUrlKey() = urlKey

        fun starLeibieKey() = starLeibieKey

        //图片列表和当前图片
        fun picListKey() = "picList"

        fun picUrlKey() = "picUrl"

        //分类 CategoryBean
        fun getCategory() = "category"
    }
}
