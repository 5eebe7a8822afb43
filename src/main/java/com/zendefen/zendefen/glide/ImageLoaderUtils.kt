package com.zendefen.zendefen.glide

/**
 * 图片加载工具类
 */
object ImageLoaderUtils {

}
