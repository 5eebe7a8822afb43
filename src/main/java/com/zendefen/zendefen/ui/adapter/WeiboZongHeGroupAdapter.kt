/*
 * Binds the entries of one card group inside a Weibo card, in two modes chosen by card_type. Type
 * 9 loads the author's avatar as a circle, shows the name and post time, and renders the post's
 * HTML text in a WebView wrapped by HtmlUtils.structHtml. Type 8, the only other type convert
 * passes on, shows a picture, title_sub and the joined descriptions. Each bound entry opens its
 * scheme in WebLiuLanActivity on click and then calls the optional callback.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.zendefen.zendefen.AppConstants
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboZongHeBean
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.utils.HtmlUtils
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class WeiboZongHeGroupAdapter(context: Context, dataList: ArrayList<WeiboZongHeBean.Data.Cards.Card_group>, layoutId: Int) :
        CommonAdapter<WeiboZongHeBean.Data.Cards.Card_group>(context, dataList, layoutId) {

    /**
     * Called after navigation, and only when it has been set.
     */
    private var itemClickListener: WeiboZongHeGroupAdapter.OnGroupItemClickListener? = null

    interface OnGroupItemClickListener {
        fun onItemClick(v: View, data: WeiboZongHeBean.Data.Cards.Card_group, position: Int)
    }

    /**
     * Sends the entry's scheme under the shared extra key, then applies the detail slide
     * animations.
     */
    private fun openScheme(activity: Activity, v: View?, data: WeiboZongHeBean.Data.Cards.Card_group) {
        val intent = Intent(activity, WebLiuLanActivity::class.java)
        intent.putExtra(AppConstants.ExtraKeys.schemeKey(), data.scheme)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.detail_in, R.anim.detail_out)
    }

    private fun bindGroupCard(helper: ViewHolder, data: WeiboZongHeBean.Data.Cards.Card_group, position: Int) {
        if (data.card_type == 9) {
            val profile_image_url = data.mblog.user.profile_image_url
            // The avatar shows the launcher icon until it loads, then cross-fades in as a circle
            // crop.
            GlideApp.with(context)
                    .load(profile_image_url)
                    .placeholder(R.mipmap.ic_launcher)
                    .circleCrop()
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(helper.getView<ImageView>(R.id.weibo_head_img))
            // The header text is the screen name, a space, created_at, then a fixed suffix saying
            // the user posted a Weibo.
            helper.setText(R.id.weibo_head_text, data.mblog.user.screen_name + " " + data.mblog.created_at + " 发布微博")
            // This branch hides the image card and the else branch hides the WebView and header,
            // so a recycled row does not show parts of the other mode.
            helper.setVisibility(R.id.doc_image_card, View.GONE)
            val web: WebView = helper.getView(R.id.up_noimage_card)
            // Two stylesheet links go into css while js stays empty, and both lists are handed to
            // structHtml.
            val css = ArrayList<String>()
            val js = ArrayList<String>()
            css.add("https://h5.sinaimg.cn/marvel/v1.4.0/css/lib/base.css")
            css.add("https://h5.sinaimg.cn/marvel/v1.4.0/css/card/cards.css")
            // The WebView is shown and loaded only when the post text is non-null.
            data.mblog?.text?.let {
                web.visibility = View.VISIBLE
                // The text is placed in card9, weibo-rp and weibo-text divs so the inline rules
                // style it. Image sources that start with // on the sinaimg host are rewritten
                // with an explicit https scheme, in both single- and double-quoted forms, because
                // the page is loaded without a base URL.
                val stringBuilder = HtmlUtils.structHtml("<style>html, body, #app {height: 100%;}[v-cloak] {display: none;}.wb-item-wrap .card9.card{margin:0}.f-weibo .m-img-box{background-color:#e6e6e6}.empty-bg{width:100%;background-color:#e6e6e6;height:.375rem}.inline-block{display:inline-block}.txt-margin{margin:0 0 1rem 0}.width-min{width:4.375rem}.anim-load{animation:load .5s ease-out;-moz-animation:load .5s ease-out;-webkit-animation:load .5s ease-out;-o-animation:load .5s ease-out}@keyframes load{0%{background-color:#fff}100%{background-color:#e6e6e6}}@-moz-keyframes load{0%{background-color:#fff}100%{background-color:#e6e6e6}}@-webkit-keyframes load{0%{background-color:#fff}100%{background-color:#e6e6e6}}.f-more{letter-spacing:.1rem}.f-weibo .f-card-title{margin:-1rem -1rem .5rem -1rem;padding:0 1rem;border-width:0}.f-weibo .m-avatar-box .m-img-box .m-icon{font-size:14px}.iosx3 .card9 .f-card-title{border-width:0}.iosx2 .card9 .f-card-title{border-width:0}.f-weibo.card9{border-bottom:1px solid #e6e6e6}.iosx3 .f-weibo.card9{border-bottom:.36px solid #e6e6e6}.iosx2 .f-weibo.card9{border-bottom:.5px solid #e6e6e6}.f-weibo.card9>.card-wrap{margin-left:.75rem;margin-right:.75rem}.f-weibo.card9.m-panel{border-top-width:0}.f-weibo.card .card-wrap .f-col-wrap{padding:0 .9375rem}.f-weibo.card9 .m-box-col{min-width:0}.f-weibo.card9 .weibo-top{padding:0 0 0 .25rem}.f-weibo.card9 .weibo-top .m-box-col .m-icon{margin-left:3px}.f-weibo.card9 .weibo-main .weibo-og{padding:.75rem 0 0 .25rem}.f-weibo.card9 .weibo-main .card-wrap ~ .weibo-rp{margin-top:0.5rem}.f-weibo.card9 .weibo-main .media-b{margin:.625rem 0 -.375rem}.f-weibo.card9 .weibo-main .media-b .m-auto-list{margin:0 0 -.25rem}.f-weibo .weibo-top .m-text-box{margin:.15rem 0 .15rem .5rem}.f-weibo .f-r{float:right}.f-weibo .weibo-main .weibo-og{font-size:.9375rem}.f-weibo .weibo-rp .weibo-text{font-size:.9375rem}.f-weibo .weibo-rp .f-footer-ctrl{padding:0.625rem 0 0}.f-weibo .f-bg-img{background-size:cover;background-repeat:no-repeat;background-position:center;position:absolute;width:100%;height:100%}.f-footer-ctrl{border-top-width:0;height:1.1rem;padding: 1rem .375rem 1rem 0;margin: 0 0.75rem}.f-footer-ctrl .m-diy-btn{color:rgba(40,47,60,0.8);height:100%;float:left}.f-footer-ctrl .m-diy-btn+.m-diy-btn{margin-left:1.6875rem}.f-footer-ctrl .m-diy-btn .m-icon{font-size:16px}.f-footer-ctrl aside{float:right;color:rgba(40,47,60,0.8)}.f-footer-ctrl .m-font{font-size:1rem;vertical-align:middle}.f-footer-ctrl .m-diy-btn h4{font-size:.8125rem;display:inline-block;margin-top:0;margin-left:.25rem}</style><div class=\"card9\" ><div class=\"weibo-rp\"><div class=\"weibo-text\">"
                        + it.replace("src='//h5.sinaimg.cn", "src='https://h5.sinaimg.cn").replace("src=\"//h5.sinaimg.cn", "src=\"https://h5.sinaimg.cn")
                        + "</div></div></div>",
                        css, js, "gbk")
                // There is no base or history URL, and the page is declared as text/html in gbk,
                // the same charset passed to structHtml.
                web.loadDataWithBaseURL(null, stringBuilder, "text/html", "gbk", null)
            }
        } else {
            // In practice this is the type 8 path, so the WebView and avatar header are hidden.
            helper.setVisibility(R.id.up_noimage_card, View.GONE)
            helper.setVisibility(R.id.weibo_head_layout, View.GONE)
            val pic = data.pic
            GlideApp.with(context)
                    .load(pic)
                    .apply(RequestOptions()
                            .placeholder(R.drawable.placeholder))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(helper.getView<ImageView>(R.id.item_picture))
            helper.setText(R.id.textTitle, data.title_sub)
            // The three descriptions are joined with no separator, so "A", "B" and "C" give "ABC",
            // and a null field would appear as the text null.
            helper.setText(R.id.textDesc, data.desc + data.desc1 + data.desc2)
        }
        // Both modes share this click handler, which casts context to Activity before navigating.
        helper.setOnItemClickListener(View.OnClickListener { v ->
            openScheme(context as Activity, helper.getView(R.id.item_picture), data)
            itemClickListener?.onItemClick(v, data, position)
        })
    }

    override fun convert(holder: ViewHolder, data: WeiboZongHeBean.Data.Cards.Card_group, position: Int) {
        // Entries of any other type are not bound at all.
        if (data.card_type == 9 || data.card_type == 8) {
            bindGroupCard(holder, data, position)
        }
    }
}
