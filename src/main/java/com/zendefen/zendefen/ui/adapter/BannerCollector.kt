package com.zendefen.zendefen.ui.adapter

import com.zendefen.zendefen.mvp.model.bean.BannerBean

import io.reactivex.functions.Consumer

class BannerCollector(private val images: ArrayList<String>, private val titles: ArrayList<String?>) : Consumer<BannerBean> {

    override fun accept(t: BannerBean?) {
        images.add(t!!.pic ?: "")
        titles.add(t.title)
    }

}
