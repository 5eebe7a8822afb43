/*
 * A runtime exception that carries an optional error code, or wraps a message in a new Throwable
 * as its cause.
 */
package com.zendefen.zendefen.net.exception

class ApiException : RuntimeException {

    private var code: Int? = null

    constructor(throwable: Throwable, errorCode: Int) : super(throwable) {
        this.code = errorCode
    }

    constructor(message: String) : super(Throwable(message))


}
