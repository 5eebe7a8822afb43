/*
 * Binds category entries into a list. Each row shows the category name with a leading "#" in a
 * custom typeface, plus its background picture loaded through Glide. A tap opens
 * CategoryDetailActivity and carries the bound CategoryBean as an intent extra. The typeface is
 * loaded once per adapter and shared by every row. replaceData swaps in a whole new list and
 * redraws.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.CategoryBean
import com.zendefen.zendefen.ui.activity.CategoryDetailActivity
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

/**
 * Description: 分类adapter
 */
class CategoryAdapter( mContext: Context, categoryList: ArrayList<CategoryBean>,
                      layoutId: Int) : CommonAdapter<CategoryBean>(mContext, categoryList, layoutId) {

    /**
     * Read from the application's assets once, when the adapter is constructed, so each rebind
     * reuses this Typeface instead of loading the font file per row.
     */
    private val typeface = Typeface.createFromAsset(MyApplication.context.assets, "fonts/FZLanTingHeiS-DB1-GB-Regular.TTF")

    override fun convert(holder: ViewHolder,  data: CategoryBean,  position: Int) {
        holder.setText(R.id.tv_category_name, "#" + data.name)
        (holder.getView(R.id.tv_category_name) as TextView).typeface=typeface
        // The ImageBinder receives bgPicture as its path. loadImage shows a grey placeholder and a
        // half-resolution thumbnail first, then crossfades to the full image.
        holder.setImagePath(R.id.iv_photo, object : ViewHolder.ImageBinder(data.bgPicture) {
             override fun loadImage( iv: ImageView,  path: String) {
                GlideApp.with(getContext()).load(path)
                        .placeholder(R.color.placeholder_grey)
                        .transition(DrawableTransitionOptions().crossFade())
                        .thumbnail(0.5f)
                        .into(iv)
            }
        })
        holder.setOnItemClickListener(object : View.OnClickListener {
             override fun onClick(v: View) {
                // Requires the adapter to have been built with an Activity context; any other
                // Context fails this cast with ClassCastException.
                val activity = getContext() as Activity
                val intent = Intent(activity, CategoryDetailActivity::class.java)
                // The whole CategoryBean is stored under the key from AppConstants, so the bean
                // has to be a type that Intent extras accept.
                intent.putExtra(AppConstants.ExtraKeys.getCategory(), data)
                getContext().startActivity(intent)
            }
        })
    }

    /**
     * Empties the current backing list, installs the given list as the data and redraws every row.
     */
    fun replaceData(categoryList: ArrayList<CategoryBean>){
        getDataList().clear()
        setDataList(categoryList)
        notifyDataSetChanged()
    }


}
