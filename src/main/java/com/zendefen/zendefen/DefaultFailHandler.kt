package com.zendefen.zendefen

import c.d.a.h

class DefaultFailHandler(config: h, builder: c.d.a.b_2) : c.d.a.a(builder) {

    /**
     * Returns false for every failure.
     */
    override fun b(code: Int, message: String): Boolean {
        return false
    }
}
