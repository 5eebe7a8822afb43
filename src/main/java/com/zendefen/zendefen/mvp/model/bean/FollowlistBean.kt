/*
 * Wraps a read-only reference to a mutable list of FollowBean entries.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

data class FollowlistBean(val list: ArrayList<FollowBean>) : Serializable
