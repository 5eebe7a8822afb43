package com.zendefen.zendefen

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * Logger adapter that keeps the given format strategy but lets no message through.
 */
class SilentLogAdapter(config: PrettyFormatStrategy, formatStrategy: FormatStrategy) : AndroidLogAdapter(formatStrategy) {

    /**
     * Returns false for every log call, so Logger prints nothing.
     */
    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return false
    }
}
