/*
 * Wraps an ArrayList of EventBean with count and p, all Serializable.
 */
package com.zendefen.zendefen.mvp.model.bean.event

import java.io.Serializable
import java.util.ArrayList

data class EventListDataBean(var count:Int, var p:Int, var list:ArrayList<EventBean>):Serializable
