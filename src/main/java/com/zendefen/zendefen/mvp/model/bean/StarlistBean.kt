/*
 * Serializable data class that pairs an integer p with a list of StarBean entries.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

data class StarlistBean(val p: Int, val list: ArrayList<StarBean>) : Serializable
