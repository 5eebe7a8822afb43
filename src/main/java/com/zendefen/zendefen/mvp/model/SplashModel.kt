/*
 * Requests splash banners sized by width and height, together with device brand, model, language
 * and system version from SystemUtil. Those four values are also logged before the request.
 */
package com.zendefen.zendefen.mvp.model

import android.util.Log

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.net.RetrofitManager
import com.zendefen.zendefen.rx.scheduler.SchedulerUtils
import com.zendefen.zendefen.utils.SystemUtil

import io.reactivex.Observable

import java.util.ArrayList

class SplashModel {

    fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int,width:Int,height:Int): Observable<ArrayList<BannerBean>> {
        // These logs run on every call, at error level under the tag "sys".
        Log.e("sys","手机厂商："+SystemUtil.getDeviceBrand())
        Log.e("sys","手机型号："+SystemUtil.getSystemModel())
        Log.e("sys","手机当前系统语言："+SystemUtil.getSystemLanguage())
        Log.e("sys","Android系统版本号："+SystemUtil.getSystemVersion())
        // SystemUtil is queried again here instead of reusing the logged values, so each getter
        // runs twice per call. width and height come before the device fields.
        return RetrofitManager.service.getBannersDetailed(category, qukuaibianhao, dan,width,height,SystemUtil.getDeviceBrand(),SystemUtil.getSystemModel(),SystemUtil.getSystemLanguage(),
           SystemUtil.getSystemVersion() ).compose(SchedulerUtils.ioToMain())
    }



}
