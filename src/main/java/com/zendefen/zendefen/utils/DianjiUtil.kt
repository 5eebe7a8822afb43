/*
 * Declares an empty class whose companion object has no members.
 */
package com.zendefen.zendefen.utils

class DianjiUtil {
    companion object {
    }

}
