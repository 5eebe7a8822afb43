/*
 * Builds a nested tree of value holders: a root with a status code wraps Data, which holds one
 * CardlistInfo header and a list of Cards, each with Card_group entries and their Actionlog. Every
 * class implements java.io.Serializable, and Java serialization walks the whole object graph. Any
 * field type added anywhere must therefore be Serializable, or writing the root fails with
 * NotSerializableException. As data classes, equals and hashCode compare every constructor
 * property, recursing into the nested beans and lists.
 */
package com.zendefen.zendefen.mvp.model.bean.weibo

import java.io.Serializable
import java.util.ArrayList

/**
 * Both fields are val, so a root instance changes only through copy(). The ArrayList contents
 * further down stay mutable even through a val reference.
 */
data class WeiboHuaTiBean(
         val ok:Int,
         val data: Data
): Serializable
{

    data class Data(
            val cardlistInfo: CardlistInfo,
            val cards: ArrayList<Cards>,
            val showAppTips: Int,
            val scheme: String
    ): Serializable
    {

        // The first three fields are val and the rest are var. Note that page is an Int while
        // page_size is a String.
        data class CardlistInfo(
                val v_p: String,
                val containerid: String,
                val title_top: String,
                var total: Int,
                var show_style: Int,
                var starttime: Int,
                var can_shared: Int,
                var cardlist_menus: ArrayList<Cardlist_menus>,
                var cardlist_head_cards: ArrayList<Cardlist_head_cards>,
                var toolbar_menus: ArrayList<Toolbar_menus>,
                var page_size: String,
                var page: Int
        ): Serializable
        {

            data class Cardlist_menus(
                    var type: String,
                    var name: String
            ): Serializable


            data class Cardlist_head_cards(
                    var head_type: Int,
                    var head_type_name: String,
                    var show_menu: String,
                    var menu_scheme: String,
                    var channel_list: ArrayList<Channel_list>
            ): Serializable
            {

                data class Channel_list(
                        var id: String,
                        var name: String,
                        var default_add: Int,
                        var must_show: Int,
                        var scheme: String,
                        var containerid: String
                ): Serializable
            }

            data class Toolbar_menus(
                    var type: String,
                    var name: String
            ): Serializable
        }

        data class Cards(
                var card_type: Int,
                var show_type: Int,
                var card_group: ArrayList<Card_group>
        ): Serializable
        {

            // card_type also exists on the enclosing Cards, so a group entry and its parent each
            // keep their own value.
            data class Card_group(
                    var card_type: Int,
                    var itemid: String,
                    var actionlog: Actionlog,
                    var scheme: String,
                    var pic: String,
                    var title_sub: String,
                    var desc1: String,
                    var desc2: String
            ): Serializable
            {

                data class Actionlog(
                        var act_code: Int,
                        var ext: String,
                        var luicode: String,
                        var uicode: String,
                        var fid: String
                ): Serializable
            }
        }
    }

}
