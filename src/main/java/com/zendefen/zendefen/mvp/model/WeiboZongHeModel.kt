package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboZongHeBean
import com.zendefen.zendefen.net.RetrofitManagerweibo
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.net.URLEncoder

class WeiboZongHeModel {

    fun requestWeiboZongHeData(containerid: String,q:String, page: Int):Observable<WeiboZongHeBean> {
        // the topic query and page are sent URL-encoded as part of the containerid value
        var url="https://m.weibo.cn/api/container/getIndex?&containerid="+URLEncoder.encode(containerid+"&q=#"+q+"#&page=" + page, "utf-8")
        // q is wrapped in '#', which becomes %23; a raw '#' would start a URL fragment and cut off
        // page. For q "b" the value holds %23b%23.
        return RetrofitManagerweibo.service.getWeiboZongHe(url).compose(SchedulerUtils.ioToMain())
    }


}
