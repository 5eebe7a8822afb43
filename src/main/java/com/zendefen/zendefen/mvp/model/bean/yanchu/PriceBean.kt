/*
 * Holds one price tier's fields together with its rapidList of RapidBean entries. Both classes
 * implement Serializable, so the nested list is serialized along with the tier.
 */
package com.zendefen.zendefen.mvp.model.bean.yanchu

import java.io.Serializable

/**
 * As a data class, its equality and hash cover every field, including rapidList's contents, and
 * copy shares the same list instance.
 */
data class PriceBean(
        var id: Int,
        var name: String,
        var price: Int,
        var is_package: Int,
        var session_id: Int,
        var event_id: Int,
        var status: Int,
        var updated_at: Int,
        var created_at: Int,
        var section_ids: String,
        var color: String,
        var min_row: Int,
        var max_row: Int,
        var min_seat_number: Int,
        var max_seat_number: Int,
        var grade: String,
        var source: Int,
        var invisible: String,
        var order: Int,
        var color_code: String,
        var rapidList: ArrayList<RapidBean>
) : Serializable
