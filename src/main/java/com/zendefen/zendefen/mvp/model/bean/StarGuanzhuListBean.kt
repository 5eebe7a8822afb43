/*
 * Wraps a list of StarBean entries in one Serializable data object.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

data class StarGuanzhuListBean(val list: ArrayList<StarBean>) : Serializable
