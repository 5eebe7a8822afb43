/*
 * Carries one page of StarBean entries with four Int paging counters, as one Serializable object.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * The counters are var and can be reassigned, but the data list reference stays fixed.
 */
data class StarLeibieDetailBean(
        var total: Int,
        var per_page: Int,
        var current_page: Int,
        var last_page: Int,
        val data: ArrayList<StarBean>) : Serializable
