/*
 * A RecyclerView holder whose getView finds each child view by id once and caches it. The setters
 * for text, visibility, item click and image all go through getView, and images are loaded by an
 * ImageBinder.
 */
package com.zendefen.zendefen.view.recyclerview

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    //缓存找过的子 View
    private val mViews = SparseArray<View>()

    /**
     * The cast is unchecked, so asking for the wrong view class fails with a ClassCastException
     * only where the result is used. An id that is not found stores null, so the lookup runs again
     * next time.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = mViews.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        return view as T
    }

    fun setText(viewId: Int, text: CharSequence) {
        getView<TextView>(viewId).text = text
    }

    fun setViewVisibility(viewId: Int, visibility: Int) {
        getView<View>(viewId).visibility = visibility
    }

    fun setVisibility(viewId: Int, visibility: Int) = setViewVisibility(viewId, visibility)

    //图片交给 ImageBinder 去加载
    fun setImagePath(viewId: Int, imageBinder: ImageBinder) {
        // The binder's own path is passed in. By default loadImage goes on to displayImage and
        // then to bind, whose base body does nothing.
        imageBinder.loadImage(getView(viewId), imageBinder.path)
    }

    fun loadImage(viewId: Int, imageBinder: ImageBinder) = setImagePath(viewId, imageBinder)

    //整个条目的点击
    fun setOnItemClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    /**
     * 加载图片的回调，子类重写 loadImage / displayImage / bind 其中之一
     */
    abstract class ImageBinder(val path: String) {
        /**
         * Each method calls the next one, so overriding any one of the three is enough, and
         * overriding none of them loads nothing.
         */
        open fun loadImage(iv: ImageView, path: String) = displayImage(iv, path)

        open fun displayImage(iv: ImageView, path: String) = bind(iv, path)

        open fun bind(iv: ImageView, path: String) {}
    }
}
