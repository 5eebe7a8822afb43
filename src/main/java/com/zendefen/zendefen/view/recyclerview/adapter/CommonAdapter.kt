/*
 * A RecyclerView adapter over an ArrayList that inflates one fixed layout or, when built with an
 * ItemLayoutProvider, the layout id the provider gives for each item. That id doubles as the view
 * type, so onCreateViewHolder can inflate straight from viewType. Each row is bound through
 * convert, which by default calls bindData. Replacing or appending data triggers a full
 * notifyDataSetChanged.
 */
package com.zendefen.zendefen.view.recyclerview.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendefen.zendefen.view.recyclerview.ItemLayoutProvider
import com.zendefen.zendefen.view.recyclerview.ViewHolder

/**
 * 通用 RecyclerView 适配器：一个条目布局（layoutId），或由 ItemLayoutProvider 按条目给布局；
 * 子类重写 convert 或 bindData 之一来绑定条目
 */
abstract class CommonAdapter<T>(context: Context?, data: ArrayList<T>?, private val mLayoutId: Int)
    : RecyclerView.Adapter<ViewHolder>() {

    private var mLayoutProvider: ItemLayoutProvider<T>? = null

    /**
     * -1 is passed as the fixed layout and is never inflated, because mLayoutProvider is set here
     * and onCreateViewHolder then uses viewType.
     */
    constructor(context: Context?, data: ArrayList<T>?, layoutProvider: ItemLayoutProvider<T>) : this(context, data, -1) {
        mLayoutProvider = layoutProvider
    }

    /**
     * context and data must not be null: the !! here and at mData throw a NullPointerException
     * during construction.
     */
    @JvmField
    val mContext: Context = context!!

    @JvmField
    val context: Context = mContext

    fun getContext(): Context = mContext

    /**
     * setDataList stores the caller's list itself rather than a copy, and addData calls addAll on
     * the current list, so whatever list was last passed to setDataList grows as well; only
     * setItems makes a new ArrayList.
     */
    var mData: ArrayList<T> = data!!

    @get:JvmName("data")
    val data: ArrayList<T>
        get() = mData

    val datas: ArrayList<T>
        get() = mData

    fun getData(): ArrayList<T> = mData

    fun getDataList(): ArrayList<T> = mData

    @JvmField
    var mInflater: LayoutInflater? = LayoutInflater.from(mContext)

    val layoutInflater: LayoutInflater?
        get() = mInflater

    fun getInflater(): LayoutInflater? = mInflater

    //换成新的数据
    fun setDataList(list: ArrayList<T>) {
        mData = list
        notifyDataSetChanged()
    }

    fun setData(list: ArrayList<T>) = setDataList(list)

    fun updateData(list: ArrayList<T>) = setDataList(list)

    //参数用 Collection，与子类自己的 setItems/addItems/addData(ArrayList) 是重载而不是覆盖
    fun setItems(list: Collection<T>) = setDataList(ArrayList(list))

    //追加数据
    fun addData(list: Collection<T>) {
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: Collection<T>) = addData(list)

    override fun getItemCount(): Int = mData.size

    override fun getItemViewType(position: Int): Int {
        // Without a provider, this falls back to the default view type 0 for every row.
        return mLayoutProvider?.getLayoutId(mData[position], position) ?: super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutId = if (mLayoutProvider != null) viewType else mLayoutId
        // mInflater is a public var and must be non-null whenever rows are created, or the !!
        // throws.
        return ViewHolder(mInflater!!.inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        convert(holder, mData[position], position)
    }

    //绑定条目：子类重写 convert 或 bindData 之一
    open fun convert(holder: ViewHolder, data: T, position: Int) = bindData(holder, data, position)

    open fun bindData(holder: ViewHolder, data: T, position: Int) {}
}
