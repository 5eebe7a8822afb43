/*
 * Gives a layout resource id for each item and position, and CommonAdapter also uses that id as
 * the view type.
 */
package com.zendefen.zendefen.view.recyclerview

/**
 * 多种条目布局：按条目给出布局id
 */
interface ItemLayoutProvider<T> {
    fun getLayoutId(item: T, position: Int): Int
}
