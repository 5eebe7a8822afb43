package com.zendefen.zendefen.ui.adapter

import com.zendefen.zendefen.mvp.model.bean.BannerBean

import io.reactivex.functions.Consumer

/**
 * Collects the picture and title of each banner into the given lists.
 */
class BannerCollector<T : BannerBean>(private val images: MutableList<in String>, private val titles: MutableList<in String>) : Consumer<T> {

    /**
     * A null pic or title becomes an empty string, so both lists stay equal in length and
     * index-aligned.
     */
    override fun accept(t: T) {
        images.add(t.pic ?: "")
        titles.add(t.title ?: "")
    }

}
