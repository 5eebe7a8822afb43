/*
 * Holds one category record read-only; val properties cannot be reassigned after construction.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable

data class CategoryBean(val id: Long, val name: String, val description: String,
                        val bgPicture: String, val bgColor: String, val headerImage: String) : Serializable
