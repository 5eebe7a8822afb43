/*
 * Holds three mutable fields; being Serializable lets it sit inside YinyueideslistBean's
 * serialized list.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable

data class YinyueidsBean (
    var id: Int,
    var name: String,
    var yanchang: String
) : Serializable
