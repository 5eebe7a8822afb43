/*
 * Lists cities by name. A row tap is forwarded, with the CityBean and its position, to the
 * CityItemClickListener registered through setOnItemClickListener. Until a listener is set, taps
 * do nothing.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.view.View

import com.zendefen.zendefen.R
import com.zendefen.zendefen.mvp.model.bean.yanchu.CityBean
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

/**
 * Description: 城市列表adapter
 */
class CityListAdapter( context:  Context,  dataList:  ArrayList<CityBean>,
                      layoutId: Int) : CommonAdapter<CityBean>(context, dataList, layoutId) {

    private var itemClickListener: CityItemClickListener? = null

    override fun convert( holder: ViewHolder,  data: CityBean,  position: Int) {
        bindItem(holder, data, position)
    }

    private fun bindItem( holder: ViewHolder,  city: CityBean,  pos: Int) {
        holder.setText(R.id.tv_city, city.name)
        // pos is captured at bind time and stays with this click listener until the row is
        // rebound.
        holder.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick( v: View) {
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(v, city, pos)
                }
            }
        })
    }

    fun setOnItemClickListener(listener: CityItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Callback that receives the tapped row view, its CityBean and the position captured when the
     * row was bound.
     */
    interface CityItemClickListener {
        fun onItemClick( view: View,  city: CityBean,  pos: Int)
    }
}
