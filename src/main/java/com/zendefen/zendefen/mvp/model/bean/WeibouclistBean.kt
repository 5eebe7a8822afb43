/*
 * Models a nested response as data classes: a top-level ok status and a Data object whose cards
 * each wrap an Mblog post with its pictures, visibility, edit state and linked page. Every class
 * in the tree implements Serializable so an instance can be written out as one object graph. Java
 * serialization fails at write time on any reachable object whose class is not Serializable.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable

/**
 * ok is the only var in this file, so it alone can be reassigned after construction. Every other
 * property is a read-only reference.
 */
data class WeibouclistBean(var ok:Int,
                                 val data:Data):Serializable {

    /**
     * cards is typed as ArrayList, so callers can mutate the list held by this instance. The
     * generated copy() shares that same list rather than duplicating it.
     */
    data class Data(
        val cardlistInfo: CardlistInfo,
        val cards: ArrayList<Cards>,
        val fans_scheme: String,
        val showAppTips: Int,
        val scheme: String
    ):Serializable{
        data class CardlistInfo (
            val containerid: String,
            val v_p: Int,
            val show_style: Int,
            val total: Int,
            val page: Int
        ):Serializable

        data class Cards (
            val card_type: Int,
            val itemid: String,
            val scheme: String,
            val mblog: Mblog,
            val show_type: Int
        ):Serializable{
            /**
             * user reuses the UserInfo type nested in WeibouserdataBean, so edits to that class
             * reshape this model too. user, visible, edit_config and page_info are nullable and
             * need null checks, while pics is declared non-null.
             */
            data class Mblog (
                val created_at: String,
                val id: String,
                val idstr: String,
                val mid: String,
                val can_edit: Boolean,
                val text: String,
                val textLength: Int,
                val source: String,
                val favorited: Boolean,
                val is_paid: Boolean,
                val mblog_vip_type: Int,
                val user: WeibouserdataBean.Data.UserInfo?,
                val reposts_count: Int,
                val comments_count: Int,
                val attitudes_count: Int,
                val pending_approval_count: Int,
                val isLongText: Boolean,
                val visible: Visible?,
                val more_info_type: Int,
                val cardid: String,
                val content_auth: String,
                val edit_config: Edit_config?,
                val mblogtype: Int,
                val weibo_position: Int,
                val obj_ext: String,
                val page_info: Page_info?,
                val bid: String,
                val pics: ArrayList<Pics>
            ):Serializable{
                
                /**
                 * geo and large are both nullable. When large is present, its geo is non-null and
                 * uses the same Geo type, so the large image always carries width, height and
                 * croped.
                 */
                data class Pics(
                    val pid: String,
                    val url: String,
                    val size: String,
                    val geo: Geo?,
                    val large: Large?
                ):Serializable{
                    data class Geo (
                        val width: Int,
                        val height: Int,
                        val croped: Boolean
                    ):Serializable

                    data class Large (
                        val size: String,
                        val url: String,
                        val geo: Geo
                    ):Serializable
                }

                data class Visible (
                    val type: Int,
                    val list_id: Int
                ):Serializable

                data class Edit_config (
                    val edited: Boolean
                ):Serializable

                /**
                 * page_pic and media_info may be null, so stream_url is reachable only after
                 * checking media_info.
                 */
                data class Page_info (
                    val page_pic: Page_pic?,
                    val page_url: String,
                    val page_title: String,
                    val content1: String,
                    val content2: String,
                    val type: String,
                    val media_info: Media_info?,
                    val object_id: String
                ):Serializable{
                    data class Page_pic (
                        val url: String
                    ):Serializable

                    data class Media_info (
                        val stream_url: String
                    ):Serializable
                }
            }
        }

    }


}
