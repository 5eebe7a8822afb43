/*
 * Wraps a list of YinyueidsBean; the reference is val, but the ArrayList itself stays mutable.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable
import java.util.ArrayList

data class YinyueideslistBean (
    val data: ArrayList<YinyueidsBean>
) : Serializable
