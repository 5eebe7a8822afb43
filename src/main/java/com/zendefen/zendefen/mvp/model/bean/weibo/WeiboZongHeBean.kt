/*
 * Models a Weibo feed response as a tree of nested data classes with no logic of their own. The
 * top level holds an ok code and a Data node. Data splits into list-wide metadata (CardlistInfo)
 * and a list of Cards. Each card's card_group holds items, and an item's Mblog carries the user,
 * pictures, page info and long text, and nests another Mblog under retweeted_status. Every class
 * implements Serializable, because Java serialization needs that of every non-transient field
 * reachable from the root, and ArrayList already qualifies. Being data classes, their equals and
 * hashCode compare all constructor properties, so two trees compare equal when all nested lists
 * hold equal elements in the same order.
 */
package com.zendefen.zendefen.mvp.model.bean.weibo

import java.io.Serializable

//微博综合-API
data class WeiboZongHeBean(
        //是否成功
        val ok: Int,
        //数据
        val data: Data

) : Serializable {

    /**
     * Holds the response body as read-only references: cardlistInfo (paging values, menus and
     * share text for the whole list) and cards (the ordered entries, each with its own
     * card_group). Because the properties are val, none of the four can be reassigned after
     * construction. The ArrayList behind cards can still be changed in place, and so can the var
     * fields inside the nested classes. Any such change also changes what equals and hashCode
     * return for this Data and for the WeiboZongHeBean that contains it.
     */
    data class Data(
            //卡片列表信息
            val cardlistInfo: CardlistInfo,
            //卡片信息
            val cards: ArrayList<Cards>,
            //是否显示应用提示
            val showAppTips: Int,
            //方案
            val scheme: String
    ) : Serializable {

        //卡片列表信息
        data class CardlistInfo(
                //v_p
                val v_p: String,
                //卡片列表ID
                val containerid: String,
                //标题Top
                val title_top: String,
                //总数
                var total: Int,
                //显示样式
                var show_style: Int,
                //开始时间
                var starttime: Int,
                //是否可以分享
                var can_shared: Int,
                //菜单列表
                var cardlist_menus: ArrayList<Cardlist_menus>,
                //卡片头部信息
                var cardlist_head_cards: ArrayList<Cardlist_head_cards>,
                //工具菜单
                var toolbar_menus: ArrayList<Toolbar_menus>,
                //页面大小
                var page_size: String,
                //列表标题
                var cardlist_title: String,
                //分享文字
                var shared_text: String,
                //分享ID
                var share_containerid: String,
                //对象ID
                var object_id: String,
                //内容描述
                var desc: String,
                //头像大图
                var portrait: String,
                //分享二维码
                var shared_text_qrcode: String,
                //分享内容信息
                var share_content: Share_content,
                //当前页
                var page: Int
        ) : Serializable {

            //分享内容信息
            data class Share_content(
                    //内容
                    var description: String,
                    //图标
                    var icon: String
            ) : Serializable

            //菜单列表
            data class Cardlist_menus(
                    //类型
                    var type: String,
                    //名称
                    var name: String
            ) : Serializable

            //卡片头部信息
            data class Cardlist_head_cards(
                    //头部类型
                    var head_type: Int,
                    //head_type_name
                    var head_type_name: String,
                    //显示菜单
                    var show_menu: String,
                    //菜单Scheme
                    var menu_scheme: String,
                    //频道列表
                    var channel_list: ArrayList<Channel_list>
            ) : Serializable {

                //频道列表
                data class Channel_list(
                        //ID
                        var id: String,
                        //名字
                        var name: String,
                        //默认添加
                        var default_add: Int,
                        //必须显示
                        var must_show: Int,
                        //Scheme
                        var scheme: String,
                        //卡片列表ID
                        var containerid: String
                ) : Serializable
            }

            //工具菜单
            data class Toolbar_menus(
                    //类型
                    var type: String,
                    //名字
                    var name: String
            ) : Serializable
        }

        //卡片信息
        data class Cards(
                //卡片类型
                var card_type: Int,
                //卡片ID
                var itemid: String,
                //标题
                var title: String,
                //Scheme
                var scheme: String,
                //描述
                var desc: String,
                //显示类型
                var show_type: Int,
                //卡片组
                var card_group: ArrayList<Card_group>
        ) : Serializable {

            //卡片组
            data class Card_group(
                    //卡片类型
                    var card_type: Int,
                    //卡片类型名称
                    var card_type_name: String,
                    //卡片ID
                    var itemid: String,
                    //日志信息
                    var actionlog: Actionlog,
                    //隐藏对象ID
                    var hide_oids: ArrayList<String>,
                    //显示箭头
                    var display_arrow: Int,
                    //显示类型
                    var show_type: Int,
                    //微博信息
                    var mblog: Mblog,
                    //Scheme
                    var scheme: String,
                    //PIC
                    var pic: String,
                    //副标题
                    var title_sub: String,
                    //描述1
                    var desc1: String,
                    //描述2
                    var desc2: String,
                    //描述
                    var desc: String
            ) : Serializable {

                //日志信息
                data class Actionlog(
                        //代码
                        var act_code: Int,
                        //扩展
                        var ext: String,
                        //LUICODE
                        var luicode: String,
                        //UICODE
                        var uicode: String,
                        //FID
                        var fid: String
                ) : Serializable

                //微博信息
                data class Mblog(
                        //创建时间
                        var created_at: String,
                        //ID
                        var id: String,
                        //IDSTR
                        var idstr: String,
                        //MID
                        var mid: String,
                        //是否可以编辑
                        var can_edit: Boolean,
                        //文本
                        var text: String,
                        //文本长度
                        var textLength: Int,
                        //来源
                        var source: String,
                        //是否收藏
                        var favorited: Boolean,
                        //是否付费
                        var is_paid: Boolean,
                        //微博会员类型
                        var mblog_vip_type: Int,
                        //用户信息
                        var user: User,
                        //被转发的微博
                        var retweeted_status: Mblog,
                        //转发数
                        var reposts_count: Int,
                        //评论数
                        var comments_count: Int,
                        //点赞数
                        var attitudes_count: Int,
                        //待审核数
                        var pending_approval_count: Int,
                        //是否为长文本
                        var isLongText: Boolean,
                        //长文本
                        var longText: LongText,
                        //多种态度
                        var multi_attitude: ArrayList<Multi_attitude>,
                        //隐藏标志
                        var hide_flag: Int,
                        //可见信息
                        var visible: Visible,
                        //主题ID
                        var topic_id: String,
                        //同步微博
                        var sync_mblog: Boolean,
                        //是否导入主题
                        var is_imported_topic: Boolean,
                        //RID
                        var rid: String,
                        //更多信息类型
                        var more_info_type: Int,
                        //内容认证
                        var content_auth: Int,
                        //状态信息
                        var status: Int,
                        //条目ID
                        var itemid: String,
                        //微博位置
                        var weibo_position: Int,
                        //对象扩展名
                        var obj_ext: String,
                        //原始文本
                        var raw_text: String,
                        //页面信息
                        var page_info: Page_info,
                        //产品结构
                        var product_struct: ArrayList<Product_struct>,
                        //BID
                        var bid: String,
                        //图集
                        var pics: ArrayList<Pics>,
                        //方案
                        var scheme: String
                ) : Serializable {

                    //产品结构
                    data class Product_struct(
                            //链接
                            var url: String,
                            //名称
                            var name: String,
                            //图片
                            var img: String,
                            //页面ID
                            var page_id: String
                    ) : Serializable

                    //图集
                    data class Pics(
                            //图片
                            var pic: String,
                            //URL
                            var url: String,
                            //尺寸
                            var size: String
                    ) : Serializable

                    //用户信息
                    data class User(
                            //ID
                            var id: Long,
                            //昵称
                            var screen_name: String,
                            //头像地址
                            var profile_image_url: String,
                            //首页链接
                            var profile_url: String,
                            //状态数
                            var statuses_count: Int,
                            //是否认证
                            var verified: Boolean,
                            //认证类型
                            var verified_type: Int,
                            //关闭蓝V
                            var close_blue_v: Boolean,
                            //描述
                            var description: String,
                            //性别
                            var gender: String,
                            //会员类型
                            var mbtype: Int,
                            //排名
                            var urank: Int,
                            //是否关注我
                            var follow_me: Boolean,
                            //已关注
                            var following: Boolean,
                            //粉丝数
                            var followers_count: Int,
                            //关注数
                            var follow_count: Int,
                            //封面图片
                            var cover_image_phone: String,
                            //头像高清地址
                            var avatar_hd: String,
                            //喜欢
                            var like: Boolean,
                            //Like Me
                            var like_me: Boolean,
                            //勋章
                            var badge: Badge
                    ) : Serializable {

                        //勋章
                        data class Badge(
                                //用户名证书
                                var user_name_certificate: Int,
                                //Suishou Pai 2018
                                var suishoupai_2018: Int,
                                //超级明星2018
                                var super_star_2018: Int,
                                //Wenda V2
                                var wenda_v2: Int
                        ) : Serializable
                    }

                    //多种态度
                    data class Multi_attitude(
                            //类型
                            var type: Int,
                            //数量
                            var count: Int
                    ) : Serializable

                    //可见信息
                    data class Visible(
                            //类型
                            var type: Int,
                            //列表ID
                            var list_id: Int
                    ) : Serializable

                    //页面信息
                    data class Page_info(
                            //页面图片
                            var page_pic: Page_pic,
                            //页面链接
                            var page_url: String,
                            //页面标题
                            var page_title: String,
                            //内容1
                            var content1: String,
                            //内容2
                            var content2: String,
                            //类型
                            var type: String,
                            //ID
                            var object_id: String
                    ) : Serializable {

                        //页面图片
                        data class Page_pic(
                                //图片地址
                                var url: String
                        ) : Serializable
                    }

                    //长文本
                    data class LongText(
                            //文本内容
                            var longTextContent: String,
                            //链接对象
                            var url_objects: ArrayList<Url_objects>
                    ) : Serializable {

                        //链接对象
                        data class Url_objects(
                                //原始链接
                                var url_ori: String,
                                //对象ID
                                var object_id: String,
                                //信息
                                var info: Info,
                                //点赞量
                                var like_count: Int,
                                //播放量
                                var play_count: Int,
                                //ActionType
                                var isActionType: Boolean,
                                var follower_count: Int,
                                var asso_like_count: Int,
                                var card_info_un_integrity: Boolean,
                                var super_topic_status_count: Int,
                                var super_topic_photo_count: Int,
                                var is_follow_object_author: Boolean,
                                var object_author_video_status_count: Int
                        ) : Serializable {

                            //信息
                            data class Info( //短链接
                                    var url_short: String,
                                    //长链接
                                    var url_long: String,
                                    //类型
                                    var type: Int,
                                    //结果
                                    var result: Boolean,
                                    //标题
                                    var title: String,
                                    //描述
                                    var description: String,
                                    //最后修改时间
                                    var last_modified: Long,
                                    //转码
                                    var transcode: Int
                            ) : Serializable
                        }
                    }

                }
            }
        }
    }

}
