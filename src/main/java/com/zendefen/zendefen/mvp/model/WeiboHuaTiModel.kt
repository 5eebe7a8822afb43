package com.zendefen.zendefen.mvp.model

import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboHuaTiBean
import com.zendefen.zendefen.net.RetrofitManagerweibo
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

import java.net.URLEncoder

class WeiboHuaTiModel {

    fun requestWeiboHuaTiData(containerid: String,q:String,t:Int, page: Int):Observable<WeiboHuaTiBean> {
       // the query, type and page are sent URL-encoded as part of the containerid value
       var url="https://m.weibo.cn/api/container/getIndex?&containerid="+URLEncoder.encode(containerid+"&q="+q+"&t="+t+"&page=" + page, "utf-8")
       // Example: containerid "a", q "b", t 1, page 2 give
       // containerid=a%26q%3Db%26t%3D1%26page%3D2. Pass q unencoded, or it is encoded twice.
       return RetrofitManagerweibo.service.getWeiboHuaTi(url).compose(SchedulerUtils.ioToMain())
    }


}
