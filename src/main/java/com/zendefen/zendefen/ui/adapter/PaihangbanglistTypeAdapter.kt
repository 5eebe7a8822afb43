/*
 * Renders a ranking list in a RecyclerView where every row but the last shows one PaihangbangBean,
 * and the last row shows a grid of category images instead. getItemViewType picks the type by
 * position, onCreateViewHolder inflates item_paihangbang or item_paihangbang_2 for that type, and
 * bindData routes each row to category binding or to bindNormalItem. The category list is separate
 * state supplied through setCatBeanList and must be set before the last row is bound. Clicks on
 * normal rows go to the registered OnItemClickListener, while category clicks open
 * CatPaihangbangYinyueListActivity directly, and replaceData swaps the whole row list.
 */
package com.zendefen.zendefen.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.glide.RoundedCornersTransform
import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbangBean
import com.zendefen.zendefen.mvp.model.bean.shiting.PaihangbangCatBean
import com.zendefen.zendefen.ui.activity.CatPaihangbangYinyueListActivity
import com.zendefen.zendefen.utils.Tools
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

/**
 * 总榜adapter
 */
class PaihangbanglistTypeAdapter : CommonAdapter<PaihangbangBean> {

    /**
     * View type ids compared in getItemViewType, onCreateViewHolder and bindData; they only need
     * to differ from each other.
     */
    private val categoryViewType = 1
    private val itemViewType = 3

    /**
     * Category entries drawn in the last row; being lateinit, reading it before setCatBeanList
     * throws UninitializedPropertyAccessException.
     */
    lateinit var paihangbangCatBeanList: ArrayList<PaihangbangCatBean>
    private var onItemClickListener: OnItemClickListener? = null

    constructor(context: Context, data: ArrayList<PaihangbangBean>) : super(context, data, -1) //布局在onCreateViewHolder中自行设置，不能放在这里

    private fun inflateView(resLayoutId: Int, parent: ViewGroup): View? {
        return mInflater?.inflate(resLayoutId, parent, false)
    }

    override fun getItemCount(): Int {
        // Counts every data row, including the last one that is drawn as the category grid; an
        // empty list gives 0.
        return mData.takeIf { it.isNotEmpty() }?.size ?: 0
    }

    //重写方法,在其中依据position/viewType判断,然后针对不同type,使用不同的layout文件
    override fun getItemViewType(position: Int): Int {
        // Only the final position is the category row, e.g. with 5 beans positions 0 to 3 are
        // items and 4 is the category grid; a single bean yields only the category row.
        return if (position == mData.size - 1) {
            //最后一个数据显示分类
            categoryViewType
        } else {
            itemViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == categoryViewType) {
            val view = inflateView(R.layout.item_paihangbang, parent)
            ViewHolder(view!!)
        } else {
            val view = inflateView(
                R.layout.item_paihangbang_2,
                parent
            )
            ViewHolder(view!!)
        }
    }

    override fun bindData(holder: ViewHolder, item: PaihangbangBean, position: Int) {
        //1.获取要显示的数据类型
        val viewType = getItemViewType(position)
        if (viewType == categoryViewType) {
            // The bean at the last position is not displayed; category i fills slot i + 1 through
            // getCatImageView, e.g. i = 2 goes to select_view2.
            for (i in 0 until paihangbangCatBeanList.size) {
                val select_view = getCatImageView(holder, i + 1)
                GlideApp.with(mContext)
                    .load(paihangbangCatBeanList[i].pic)
                    .apply(RequestOptions().placeholder(R.drawable.background_default))
                    .transition(DrawableTransitionOptions().crossFade()).into(select_view)
                select_view.setOnClickListener {
                    val intent = Intent(mContext, CatPaihangbangYinyueListActivity::class.java)
                    // The "catid" extra carries the category's name, read from the list the
                    // property holds at click time.
                    intent.putExtra("catid", paihangbangCatBeanList[i].name)
                        .putExtra("pic", paihangbangCatBeanList[i].pic)
                    mContext!!.startActivity(intent)
                }
            }
        } else if (viewType == itemViewType) {
            val bean = mData[position] //获取到对应数据
            bindNormalItem(holder, bean, position)
        }
    }

    private fun bindNormalItem(holder: ViewHolder, item: PaihangbangBean, position: Int) {
        // A corner radius of 3dp converted to pixels, applied to all four corners of the cover
        // bitmap.
        val rounded_round_transform = RoundedCornersTransform(
            mContext,
            Tools.dip2px(mContext, 3F)
        )
        rounded_round_transform.setNeedCorner(true, true, true, true)
        val options =
            RequestOptions()
                .placeholder(R.drawable.background_default)
                .transform(rounded_round_transform)
        GlideApp
            .with(mContext)
            .asBitmap()
            .load(item.pic)
            .apply(options)
            .into(holder.getView(R.id.iv_mypost_header) as ImageView)
        holder.setText(R.id.tv_paihangbang_item_name, item.name ?: "")
        // Builds "name-yanchang" labels for each linked entry; only the first two are shown and
        // missing ones become empty text, so a bean with one entry leaves paihangbang_tag3 blank.
        val tag_name = ArrayList<String>()
        for (i in item.yinyue_ids_arr) {
            tag_name.add(i.name + "-" + i.yanchang)
        }
        holder.setText(R.id.paihangbang_daily_view, item.view.toString())
        holder.setText(R.id.tv_paihangbang_item_jianjie, item.jianjie)
        holder.setText(R.id.paihangbang_tag2, tag_name.getOrNull(0) ?: "")
        holder.setText(R.id.paihangbang_tag3, tag_name.getOrNull(1) ?: "")

        val num = item.yinyue_ids_arr
        print(num)
        // Position is captured at bind time but the listener is looked up at click time, so a
        // listener set after binding still receives clicks.
        holder.setOnItemClickListener(View.OnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(it, item, position)
            }
        })
    }

    fun replaceData(dataList: ArrayList<PaihangbangBean>) {
        // The previous list object is emptied, then the adapter holds the caller's own list
        // instance rather than a copy.
        mData.clear()
        mData = dataList
        notifyDataSetChanged()
        // Subclass hook, called right after notifyDataSetChanged.
        onDataRefreshed()
    }

    open interface OnItemClickListener {
        fun onItemClick(view: View, item: PaihangbangBean, position: Int)
    }

    fun setOnItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        onItemClickListener = mOnItemClickLitener
    }

    open fun onDataRefreshed() {}

    open fun onPositionSelected(position: Int) {}

    //setter&getter

    fun setCatBeanList(bl: ArrayList<PaihangbangCatBean>) {
        paihangbangCatBeanList = bl
    }

    fun getCatBeanList(): ArrayList<PaihangbangCatBean> {
        return paihangbangCatBeanList
    }

    fun getCatImageView(holder: ViewHolder, i: Int): ImageView {
        // Maps 1-based slot numbers 1 to 9 onto select_view0 to select_view8; any other number,
        // such as a tenth category, falls back to select_view0.
        return when (i) {
            1 -> holder.getView(R.id.select_view0) as ImageView
            2 -> holder.getView(R.id.select_view1) as ImageView
            3 -> holder.getView(R.id.select_view2) as ImageView
            4 -> holder.getView(R.id.select_view3) as ImageView
            5 -> holder.getView(R.id.select_view4) as ImageView
            6 -> holder.getView(R.id.select_view5) as ImageView
            7 -> holder.getView(R.id.select_view6) as ImageView
            8 -> holder.getView(R.id.select_view7) as ImageView
            9 -> holder.getView(R.id.select_view8) as ImageView
            else -> {
                holder.getView(R.id.select_view0) as ImageView
            }
        }
    }
}
