/*
 * Mutable Serializable pair of an integer p and a Zhuli list.
 */
package com.zendefen.zendefen.mvp.model.bean.event

import java.io.Serializable
import java.util.ArrayList

data class ZhuliData(var p:Int, var list:ArrayList<Zhuli>):Serializable
