package com.zendefen.zendefen

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.PrettyFormatStrategy as h

class DefaultFailHandler(config: h, builder: FormatStrategy) : AndroidLogAdapter(builder) {

    /**
     * Returns false for every failure.
     */
    override fun isLoggable(code: Int, message: String?): Boolean {
        return false
    }
}
