/*
 * Binds one feed card into a list row: its picture URLs go into a nested grid, its page picture
 * becomes a cover image, and its text is rendered as HTML in a WebView. When the card's page type
 * is "video", the row switches to video mode: the title and video block are shown, and the text
 * and picture grid are hidden. Other cards restore the grid and hide the title, because rows are
 * reused and may still show the previous card's state. PicLoader loads the cover image with Glide
 * into the holder's cover view.
 */
package com.zendefen.zendefen.ui.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zendefen.zendefen.R
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.mvp.model.bean.WeibouclistBean
import com.zendefen.zendefen.utils.HtmlUtils
import com.zendefen.zendefen.view.recyclerview.ViewHolder
import com.zendefen.zendefen.view.recyclerview.adapter.CommonAdapter

class  FollowHorizontalAdapter(mContext: Context, categoryList: ArrayList<WeibouclistBean.Data.Cards>,layoutId:Int):
    CommonAdapter<WeibouclistBean.Data.Cards>(mContext, categoryList,layoutId) {
    /**
     * Order matters: the cover and the WebView visibility are set first, and the video branch
     * below may override them to GONE.
     */
    override fun bindData(holder: ViewHolder, data: WeibouclistBean.Data.Cards, position: Int) {


        //图片
        val pics = ArrayList<String>()
        // Runs only when the card has a pics list; null entries and null URLs are skipped, so pics
        // can be shorter than the source list, or even empty.
        data.mblog?.pics?.let {
            println("pics:"+it.size )
            it.forEach {
                it?.url?.let{
                    pics.add(it)
                }
            }
            val list=holder.getView<RecyclerView>(R.id.rv_pic_content)

            // The column count follows the picture count: 1 picture gives one column with
            // item_pic, 2 give two columns with item_pic_two, and anything else (including 0 after
            // filtering) gives three columns with item_pic_three. For example, 4 URLs give a
            // 3-column grid with rows of 3 and 1.
            if( pics.size==1){

                // The cast requires the adapter's context to be an Activity; any other context
                // throws ClassCastException here.
                val gridLayoutManager = GridLayoutManager(getContext() as Activity,1)
                gridLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
                list!!.layoutManager = gridLayoutManager
                list!!.adapter = FollowHorizontalGrideViewAdapter(getContext(), pics,R.layout.item_pic)
            }
            else if(pics.size==2){

                val gridLayoutManager = GridLayoutManager(getContext() as Activity,2)
                gridLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
                list!!.layoutManager = gridLayoutManager
                list!!.adapter = FollowHorizontalGrideViewAdapter(getContext(), pics,R.layout.item_pic_two)
            }
            else {
                val gridLayoutManager = GridLayoutManager(getContext() as Activity,3)
                gridLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
                list!!.layoutManager = gridLayoutManager
                list!!.adapter = FollowHorizontalGrideViewAdapter(getContext(), pics,R.layout.item_pic_three)
            }

        }
        //视频
        holder.setViewVisibility(R.id.iv_video_cover, View.GONE)
        data.mblog?.page_info?.
                page_pic?.url?.let {
            it?.
                    let { holder.setViewVisibility(R.id.iv_video_cover, View.VISIBLE) }
            // The page picture URL is passed twice; only the second argument reaches ImageBinder
            // as the path to load.
            holder.setImagePath(R.id.iv_video_cover,
                    PicLoader(it,it, this, holder))
        }

        //文本
        val webView:WebView= holder.getView<WebView>(R.id.web_content)

        // Two stylesheet URLs and an empty script list are handed to HtmlUtils.structHtml along
        // with the markup.
        val listCSS = ArrayList<String>()
        val listJS = ArrayList<String>()
        listCSS.add("https://h5.sinaimg.cn/marvel/v1.4.0/css/lib/base.css")
        listCSS.add("https://h5.sinaimg.cn/marvel/v1.4.0/css/card/cards.css")
        // The text is wrapped in an inline style block and nested divs. Protocol-relative image
        // sources for that host are rewritten to https in both quote styles, because with a null
        // base URL a src starting with "//" has no http or https scheme to inherit. The same "gbk"
        // encoding is passed to both structHtml and the WebView.
        data.mblog?.text?.let {
            webView.setVisibility(View.VISIBLE)
            webView.loadDataWithBaseURL (null, HtmlUtils.structHtml("<style>html, body, #app {height: 100%;}[v-cloak] {display: none;}.wb-item-wrap .card9.card{margin:0}.f-weibo .m-img-box{background-color:#e6e6e6}.empty-bg{width:100%;background-color:#e6e6e6;height:.375rem}.inline-block{display:inline-block}.txt-margin{margin:0 0 1rem 0}.width-min{width:4.375rem}.anim-load{animation:load .5s ease-out;-moz-animation:load .5s ease-out;-webkit-animation:load .5s ease-out;-o-animation:load .5s ease-out}@keyframes load{0%{background-color:#fff}100%{background-color:#e6e6e6}}@-moz-keyframes load{0%{background-color:#fff}100%{background-color:#e6e6e6}}@-webkit-keyframes load{0%{background-color:#fff}100%{background-color:#e6e6e6}}.f-more{letter-spacing:.1rem}.f-weibo .f-card-title{margin:-1rem -1rem .5rem -1rem;padding:0 1rem;border-width:0}.f-weibo .m-avatar-box .m-img-box .m-icon{font-size:14px}.iosx3 .card9 .f-card-title{border-width:0}.iosx2 .card9 .f-card-title{border-width:0}.f-weibo.card9{border-bottom:1px solid #e6e6e6}.iosx3 .f-weibo.card9{border-bottom:.36px solid #e6e6e6}.iosx2 .f-weibo.card9{border-bottom:.5px solid #e6e6e6}.f-weibo.card9>.card-wrap{margin-left:.75rem;margin-right:.75rem}.f-weibo.card9.m-panel{border-top-width:0}.f-weibo.card .card-wrap .f-col-wrap{padding:0 .9375rem}.f-weibo.card9 .m-box-col{min-width:0}.f-weibo.card9 .weibo-top{padding:0 0 0 .25rem}.f-weibo.card9 .weibo-top .m-box-col .m-icon{margin-left:3px}.f-weibo.card9 .weibo-main .weibo-og{padding:.75rem 0 0 .25rem}.f-weibo.card9 .weibo-main .card-wrap ~ .weibo-rp{margin-top:0.5rem}.f-weibo.card9 .weibo-main .media-b{margin:.625rem 0 -.375rem}.f-weibo.card9 .weibo-main .media-b .m-auto-list{margin:0 0 -.25rem}.f-weibo .weibo-top .m-text-box{margin:.15rem 0 .15rem .5rem}.f-weibo .f-r{float:right}.f-weibo .weibo-main .weibo-og{font-size:.9375rem}.f-weibo .weibo-rp .weibo-text{font-size:.9375rem}.f-weibo .weibo-rp .f-footer-ctrl{padding:0.625rem 0 0}.f-weibo .f-bg-img{background-size:cover;background-repeat:no-repeat;background-position:center;position:absolute;width:100%;height:100%}.f-footer-ctrl{border-top-width:0;height:1.1rem;padding: 1rem .375rem 1rem 0;margin: 0 0.75rem}.f-footer-ctrl .m-diy-btn{color:rgba(40,47,60,0.8);height:100%;float:left}.f-footer-ctrl .m-diy-btn+.m-diy-btn{margin-left:1.6875rem}.f-footer-ctrl .m-diy-btn .m-icon{font-size:16px}.f-footer-ctrl aside{float:right;color:rgba(40,47,60,0.8)}.f-footer-ctrl .m-font{font-size:1rem;vertical-align:middle}.f-footer-ctrl .m-diy-btn h4{font-size:.8125rem;display:inline-block;margin-top:0;margin-left:.25rem}</style><div class=\"card9\" ><div class=\"weibo-rp\"><div class=\"weibo-text\">" + it.replace("src='//h5.sinaimg.cn","src='https://h5.sinaimg.cn").
                    replace("src=\"//h5.sinaimg.cn","src=\"https://h5.sinaimg.cn") + "</div></div></div>", listCSS,listJS,"gbk"), "text/html", "gbk", null);

        }



        //视频
        if (data.mblog?.page_info?.type=="video") {

            // The non-null assertion on mblog holds here, because the type comparison above is
            // true only when the safe-call chain reached page_info.
            data.mblog!!.page_info?.content2?.let {

                holder.setText(R.id.tv_video_title, it);
            }
            holder.setViewVisibility(R.id.ll_video,View.VISIBLE)
            holder.setViewVisibility(R.id.tv_video_title, View.VISIBLE)
            // Video mode hides the WebView even though its text was loaded above.
            holder.setViewVisibility(R.id.web_content, View.GONE)
            holder.setViewVisibility(R.id.rv_pic_content, View.GONE)
            holder.setOnItemClickListener(VideoClickListener(holder,data))




        } else {
            //复用的行可能刚显示过视频
            holder.setViewVisibility(R.id.tv_video_title, View.GONE)
            // web_content is not made visible here; the text block above does that whenever the
            // card has text.
            holder.setViewVisibility(R.id.rv_pic_content, View.VISIBLE)
        }
        //日期
        data.mblog?.created_at?.let {

            // The date string is shown exactly as received, with no parsing or formatting.
            holder.setText(R.id.tv_date,
                    it)

        }


    }
    private class VideoClickListener(val holder:ViewHolder,val cards:WeibouclistBean.Data.Cards):View.OnClickListener {

        override fun onClick(v: View?) {
            cards.mblog?.page_info?.
                   media_info?.stream_url?.let {
                cards.mblog?.page_info?.
                        page_pic?.url?.
                        let {

                            cards.mblog!!.user?.screen_name?.let {

                            }

                        }


            }



        }

    }
    /**
     * loadImage ignores its iv argument and looks up iv_video_cover from the holder again, loading
     * the path with a placeholder and a cross-fade.
     */
    private class PicLoader(url:String,imageUrl: String, adapter: FollowHorizontalAdapter, holder: ViewHolder) : ViewHolder.ImageBinder(imageUrl) {
        var adapter: FollowHorizontalAdapter = adapter
        var holder: ViewHolder = holder

        override fun loadImage(iv: ImageView, path: String) {
            GlideApp.with(adapter.getContext()).load(path).placeholder(R.drawable.img_default_pic)
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(holder.getView<ImageView>(R.id.iv_video_cover))
        }

    }
}
