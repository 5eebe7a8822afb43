/*
 * Serializable pair of a status code and a tishi text string.
 */
package com.zendefen.zendefen.model.tip

import java.io.Serializable

class ApiResult constructor(
    var status: Int,
    var tishi: String
) : Serializable
