/*
 * Shows hot search keywords as tags, one String per item, and passes a tapped keyword to the
 * lambda set by setOnTagItemClickListener.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayoutManager
import com.zendefen.zendefen.R
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class HotKeywordsAdapter(mContext: Context, mList: ArrayList<String>, layoutId: Int) : CommonAdapter<String>(mContext, mList, layoutId) {
    override fun convert(holder: ViewHolder, data: String, position: Int) {
        holder.setText(R.id.id_item_hot_keywords, data)
        val tvTag = holder.getView<TextView>(R.id.id_item_hot_keywords)
        val params = tvTag.layoutParams
        // Only FlexboxLayoutManager params carry flexGrow; 1 lets tags in a row stretch to share
        // the leftover width.
        if (params is FlexboxLayoutManager.LayoutParams) {
            params.setFlexGrow(1f)
        }
        // The lambda is read at tap time, so it can be set after binding; until then taps do
        // nothing.
        holder.setOnItemClickListener(View.OnClickListener { tagClickListener?.invoke(data) })
    }

    private var tagClickListener: ((String) -> Unit)? = null

    fun setOnTagItemClickListener(onTagItemClickListener: (String) -> Unit) {
        this.tagClickListener = onTagItemClickListener
    }
}
