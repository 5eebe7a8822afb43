/*
 * Holds one record of two ids, a name and three further Long values as a Serializable data class.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable

/**
 * Every field is val, so an instance cannot change after construction.
 */
data class StarLeibieBean(val id: Long,
                          val name: String,
                          val up_id: Long,
                          val addtime: Long,
                          val paixu: Long,
                          val status: Long) : Serializable
