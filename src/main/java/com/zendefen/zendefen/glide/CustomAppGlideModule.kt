package com.zendefen.zendefen.glide

import android.content.Context
import c.a.a.f_2
import c.a.a.p.o.y.g
import c.a.a.q.a

class CustomAppGlideModule : a() {

    override fun applyOptions(context: Context?, builder: f_2?) {
        //缓存大小 10M，1M = 1024*1024 = 1048576
        builder!!.b(g(1048576 * 10))
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
