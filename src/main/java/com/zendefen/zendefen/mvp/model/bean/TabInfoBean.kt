package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable

/** 排行榜 tab 信息：代码里只当类型用 */
class TabInfoBean : Serializable
