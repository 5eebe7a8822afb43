/*
 * Holds a status code paired with a tishi text string.
 */
package com.zendefen.zendefen.chongxie.city

data class ResTishi(
    var status: Int,
    var tishi: String,
)
