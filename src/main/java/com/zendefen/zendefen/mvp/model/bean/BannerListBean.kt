/*
 * Groups a count and a list of BannerBean records serializably.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

data class BannerListBean(var count: Int, var p: Int, var list: ArrayList<BannerBean>) : Serializable
