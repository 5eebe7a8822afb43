package standin

import com.google.gson.JsonObject

/**
 * 替身后端（见 Backend）：资讯（app/index/... 文章、分类、热搜词）、视频（app/v4/...）、明星和关注，
 * 以及微博 m.weibo.cn 的 api/container/getIndex（明星的微博、话题搜索、综合搜索）。
 */
fun Backend.newsRoutes() {
    route("index/getzixuncat") { t("zixuncat") }
    route("index/gethotkeywords") { t("hotkeywords").map { it.str("word") } }
    // 文章：按分类（category_id 或 catid）、关键字（标题、摘要、关键词）；新的在前
    val articles = { r: Req ->
        paged(t("articles").where(r, "category_id=catid", "catid").search(r.str("keyword"), "title", "summary", "keywords")
            .sortedByDescending { it.int("dateline") }.map { it.deepCopy().apply { remove("content") } }, r)
    }
    route("index/articlelist", articles)
    route("index/searchxingwenlist", articles)
    route("index/zhuixingzuarticlelist", articles)
    // 文章正文：每看一次浏览数加一
    val view = { r: Req ->
        val a = t("articles").find { it.int("aid") == r.int("aid") } ?: refuse("文章不存在")
        a.bump("viewnum")
        obj("viewcontent" to a.deepCopy().apply { addProperty("tag", a.str("tag")) })
    }
    route("index/articleview", view)
    route("index/xingwenview", view)

    // 视频分类、分类下的视频、相关视频、排行
    route("v4/categories") { t("videocats") }
    route("v4/categories/videolist") { r -> issue(t("videos").filter { it.int("catid") == r.int("id") }) }
    route("v4/video/related") { r ->
        val v = find("videos", r.int("id")) ?: refuse("视频不存在")
        issue(t("videos").filter { it.int("catid") == v.int("catid") && it !== v })
    }
    route("v4/ranklist") {
        obj("tabInfo" to obj("tabList" to listOf(obj("id" to 0, "name" to "总排行",
            "apiUrl" to "http://www.musicapp.example/app/v4/rankList/videos?strategy=historical"))))
    }
    route("v4/ranklist/videos") { issue(t("videos").sortedBy { it.int("rank") }) }

    // 明星
    route("index/starleibie") { t("starleibie").sortedBy { it.int("paixu") } }
    route("index/mingxinglist") { r ->
        plist(t("stars").where(r, "leibie_id").search(r.str("keyword"), "screen_name", "description"), r)
    }
    route("index/getleibiemingxinglist") { r -> paged(t("stars").where(r, "leibie_id"), r) }
    route("index/guanzhumingxinglist") { r ->
        val uid = auth(r, "list" to arr(emptyList())).long("uid")
        obj("list" to arr(t("guanzhu").filter { it.long("uid") == uid }.mapNotNull { find("stars", it.int("star_id")) }))
    }
    // 关注：starids（1a2a3）是关注的全部明星，替换原来的
    route("index/updateguanzhu") { r ->
        val uid = auth(r).long("uid")
        val stars = ids(r.str("starids")).distinct()
        if (stars.any { find("stars", it) == null }) refuse("明星不存在")
        t("guanzhu").removeIf { it.long("uid") == uid }
        stars.forEach { t("guanzhu").add(obj("uid" to uid, "star_id" to it)) }
        ok("关注已更新")
    }

    // 微博：type=uid 是这个明星的微博；否则 containerid 里是 100103type=38（话题）或 type=1（综合）&q=..&page=..
    route("api/container/getindex") { r ->
        if (r.str("type") == "uid") {
            val star = t("stars").find { it.str("weibouid") == r.str("value") } ?: refuse("这里还没有内容", "ok" to 0)
            val cards = t("weibo").filter { it.str("weibouid") == r.str("value") }
                .map { obj("card_type" to 9, "itemid" to it.str("id"), "scheme" to scheme(it), "mblog" to mblog(it, star), "show_type" to 0) }
            obj("ok" to 1, "data" to obj("cardlistInfo" to obj("containerid" to r.str("containerid"), "v_p" to 42, "show_style" to 1,
                "total" to cards.size, "page" to 1), "cards" to arr(cards), "fans_scheme" to star.str("fans_scheme"),
                "showAppTips" to 0, "scheme" to star.str("weibourl")))
        } else {
            val q = r.str("containerid").removePrefix("100103").split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
            val word = q["q"].orEmpty().trim('#')
            val page = Req(q, emptyMap()).page
            val topics = t("huati").search(word, "title", "desc2").map { h ->
                obj("card_type" to 8, "itemid" to "huati_${h.int("id")}", "scheme" to "https://m.weibo.cn/search?containerid=231522type%3D1%26q%3D%23${h.str("title")}%23",
                    "pic" to h.str("pic"), "title_sub" to "#${h.str("title")}#", "desc1" to h.str("desc1"), "desc2" to h.str("desc2"), "desc" to "",
                    "actionlog" to obj("act_code" to 0, "ext" to "", "luicode" to "", "uicode" to "", "fid" to r.str("containerid")))
            }
            val posts = t("weibo").search(word, "text").mapNotNull { w ->
                t("stars").find { it.str("weibouid") == w.str("weibouid") }?.let { s ->
                    obj("card_type" to 9, "itemid" to w.str("id"), "scheme" to scheme(w), "mblog" to mblog(w, s))
                }
            }
            val cards = if (q["type"] == "38") listOf(topics.drop((page - 1) * 10).take(10))
            else listOf(if (page == 1) topics else emptyList(), posts.drop((page - 1) * 10).take(10)).filter { it.isNotEmpty() }
            obj("ok" to 1, "data" to obj("cardlistInfo" to obj("v_p" to "42", "containerid" to r.str("containerid"), "title_top" to word,
                "total" to topics.size + posts.size, "show_style" to 1, "starttime" to now(), "can_shared" to 0, "page_size" to "10", "page" to page,
                "cardlist_menus" to arr(emptyList()), "cardlist_head_cards" to arr(emptyList()), "toolbar_menus" to arr(emptyList())),
                "cards" to arr(cards.map { obj("card_type" to 11, "show_type" to 1, "card_group" to arr(it)) }),
                "showAppTips" to 0, "scheme" to "sinaweibo://cardlist?containerid=${r.str("containerid")}"))
        }
    }
}

private fun Backend.issue(videos: List<JsonObject>) = obj("itemList" to arr(videos.map { v ->
    obj("data" to obj("title" to v.str("title"), "category" to (find("videocats", v.int("catid"))?.str("name") ?: ""),
        "duration" to v.long("duration"), "cover" to v.get("cover")))
}))

private fun scheme(w: JsonObject) = "https://m.weibo.cn/status/${w.str("id")}"

/** 一条微博：正文、图片、视频和发博的明星 */
private fun Backend.mblog(w: JsonObject, star: JsonObject): JsonObject {
    val user = obj("id" to star.long("weibouid"), "screen_name" to star.str("screen_name"), "profile_image_url" to star.str("profile_image_url"),
        "profile_url" to star.str("profile_url"), "statuses_count" to star.int("statuses_count"), "verified" to (star.int("verified") == 1),
        "verified_type" to star.int("verified_type"), "verified_reason" to star.str("verified_reason"), "description" to star.str("description"),
        "gender" to star.str("gender"), "followers_count" to star.int("followers_count"), "follow_count" to star.int("follow_count"),
        "avatar_hd" to star.str("avatar_hd"), "cover_image_phone" to star.str("cover_image_phone"), "following" to false)
    // Every picture gets a fixed 16×16 geo with croped false, whatever the image is, whereas
    // m.weibo.cn gives each picture its own width and height.
    val pics = w.getAsJsonArray("pics").map { it.asString }.mapIndexed { i, url ->
        val geo = obj("width" to 16, "height" to 16, "croped" to false)
        obj("pid" to "${w.str("id")}_$i", "url" to url, "size" to "large", "geo" to geo, "large" to obj("size" to "large", "url" to url, "geo" to geo))
    }
    val video = w.getAsJsonObject("video")?.let { v ->
        obj("page_pic" to obj("url" to v.str("pic")), "page_url" to scheme(w), "page_title" to v.str("title"), "content1" to star.str("screen_name"),
            "content2" to v.str("title"), "type" to "video", "media_info" to obj("stream_url" to v.str("stream")), "object_id" to w.str("id"))
    }
    return obj("created_at" to w.str("created_at"), "id" to w.str("id"), "idstr" to w.str("id"), "mid" to w.str("id"), "can_edit" to false,
        "text" to w.str("text"), "textLength" to w.str("text").length, "source" to "微博 weibo.com", "favorited" to false, "is_paid" to false,
        "mblog_vip_type" to 0, "user" to user, "reposts_count" to w.int("reposts_count"), "comments_count" to w.int("comments_count"),
        "attitudes_count" to w.int("attitudes_count"), "pending_approval_count" to 0, "isLongText" to false,
        "visible" to obj("type" to 0, "list_id" to 0), "more_info_type" to 0, "cardid" to "star_${star.int("id")}", "content_auth" to 0,
        "mblogtype" to 0, "weibo_position" to 1, "obj_ext" to "", "page_info" to video, "bid" to w.str("id"), "pics" to arr(pics))
}
