/*
 * Declares a View that receives only banners or an error, and a Presenter that requests banners by
 * category, qukuaibianhao and dan.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import java.util.ArrayList

interface LocalMusiclistContract {
    interface View : IBaseView {
        fun showError(msg: String, code: Int)

        fun setBannerData(banners: ArrayList<BannerBean>)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Same three Int parameters as the banner requests in MainContract and
         * HuodongListContract.
         */
        fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int)
    }
}
