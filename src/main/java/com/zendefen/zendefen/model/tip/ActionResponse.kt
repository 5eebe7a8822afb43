package com.zendefen.zendefen.model.tip

import java.io.Serializable

/**
 * 功能：状态、id 与提示信息
 */
class ActionResponse(
    var status: Int,
    var id: Int,
    var tishi: String
) : Serializable
