/*
 * One rapidList entry of a PriceBean; its prices are Float, whereas PriceBean.price is Int.
 */
package com.zendefen.zendefen.mvp.model.bean.yanchu

import java.io.Serializable

data class RapidBean(
        var id: Int,
        var event_price_id: Int,
        var price: Float,
        var original_price: Float,
        var quantity: Int,
        var delivery: Int
) : Serializable
