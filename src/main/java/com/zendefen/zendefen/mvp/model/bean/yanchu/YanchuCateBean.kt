/*
 * Holds one category record with its nested YanchuSubCateBean list as a serializable data class.
 */
package com.zendefen.zendefen.mvp.model.bean.yanchu

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializing this also serializes each element of sub.
 */
data class YanchuCateBean(var id: Int,
                          var name: String,
                          var domain: String,
                          var icon: String,
                          var sub: ArrayList<YanchuSubCateBean>
) : Serializable
