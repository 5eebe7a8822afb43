/*
 * Pairs a catid with its name as a Serializable value, compared by data-class equality.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable

data class ZixunCatBean(
    val catid: Int,
    val name: String
) : Serializable
