/*
 * Holds a nested record tree rooted at WeibouserdataBean: a status value, user profile fields with
 * toolbar menu entries, and a tab list with optional filter info. Every class in the tree
 * implements java.io.Serializable, because Java serialization fails on any reachable object whose
 * class does not.
 */
package com.zendefen.zendefen.mvp.model.bean

import java.io.Serializable

/**
 * ok is a var, so it can change after construction; data is nullable, so callers must check it
 * before reaching userInfo or tabsInfo.
 */
data class WeibouserdataBean(
    var ok: Int,
    val data: Data?
) : Serializable {
    /**
     * userInfo and tabsInfo are nullable, while avatar_guide is a non-null list.
     */
    data class Data(
        val userInfo: UserInfo?,
        val avatar_guide: ArrayList<String>,
        val fans_scheme:String,
        val follow_scheme:String,
        val tabsInfo: TabsInfo?,
        val showAppTips: Int,
        val scheme:String
    ) : Serializable {
        /**
         * Data-class equality compares every field, including the whole toolbar_menus list.
         */
        data class UserInfo(
            val id: String,
            val screen_name: String,
            val profile_image_url: String,
            val profile_url: String,
            val statuses_count: Int,
            val verified: Boolean,
            val verified_type: Int,
            val verified_type_ext: Int,
            val verified_reason: String,
            val close_blue_v: Boolean,
            val description: String,
            val gender: String,
            val mbtype: Int,
            val urank: Int,
            val mbrank: Int,
            val follow_me: Boolean,
            val following: Boolean,
            val followers_count: Long,
            val follow_count: Long,
            val cover_image_phone: String,
            val avatar_hd: String,
            val like: Boolean,
            val like_me: Boolean,
            val toolbar_menus: ArrayList<Toolbar_Menus>
        ) : Serializable {
            /**
             * params is nullable, so a menu entry may carry only its own scheme.
             */
            data class Toolbar_Menus(
                val type: String,
                val name: String,
                val pic: String,
                val params: Params?,
                val scheme: String
            ) : Serializable {
                data class Params(
                    val uid: String,
                    val scheme: String
                ) : Serializable
            }
        }

        data class TabsInfo(
            val selectedTab: Int,
            val tabs: ArrayList<Tabs>
        ) : Serializable {
            data class Tabs(
                val title: String,
                val tab_type: String,
                val containerid: String,
                val apipath: String,
                val url: String,
                var filter_group_info: Filter_group_info?
            ) : Serializable {
                data class Filter_group_info(
                    val title: String,
                    val icon: String,
                    val icon_name: String,
                    val icon_scheme: String
                ) : Serializable

            }
        }
    }
}
