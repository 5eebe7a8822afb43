/*
 * Numeric status codes; SUCCESS and API_ERROR are constants, while the others can be changed.
 */
package com.zendefen.zendefen.net.exception

object ErrorStatus {

    const val SUCCESS = 0

    var UNKNOWN_ERROR = 1002

    var SERVER_ERROR = 1003

    var NETWORK_ERROR = 1004

    const val API_ERROR = 1005

}
