/*
 * Pairs one StarBean with a list of nested card objects.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

data class FollowBean(var star: StarBean, var cardslist: ArrayList<WeibouclistBean.Data.Cards>) : Serializable
