package com.zendefen.zendefen.ui.adapter

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import d.a.b0.g
import java.util.ArrayList

/**
 * Collects the picture and title of each banner into the given lists.
 */
internal class BannerCollector<T>(
    private val pictures: ArrayList<String>,
    private val titles: ArrayList<String>
) : g<BannerBean> {

    override fun accept(bb: BannerBean) {
        pictures.add(bb.getPic() ?: "")
        titles.add(bb.getTitle() ?: "")
    }

}
