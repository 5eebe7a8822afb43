/*
 * Serializable wrapper that holds a single CommentBean under data.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable

data class AddCommentBean(var data:CommentBean):Serializable
