package standin

import com.google.gson.JsonObject

/**
 * 替身后端（见 Backend）：试听（app/shiting/...）——歌曲、歌手、专辑、歌单、排行榜、评论、喜欢、播放次数、打榜、
 * 我的收藏和播放记录，还有排行榜分类（app/index/getpaihangbangcat）。
 */
fun Backend.musicRoutes() {
    // 歌曲：按专辑、歌手筛选；歌单、排行榜、排行榜分类按它们自己的顺序；searchword 搜歌名、演唱、作曲
    route("shiting/shitinglist") { r ->
        var list = t("yinyue").sortedBy { it.int("paixu") }
        fun ordered(ids: List<Int>) = ids.distinct().mapNotNull { id -> list.find { it.int("id") == id } }
        for ((param, table) in listOf("gedan_id" to "gedan", "paihangbang_id" to "paihangbang")) {
            if (r.int(param) != 0) list = ordered(ids(find(table, r.int(param))?.str("yinyue_ids") ?: ""))
        }
        if (r.str("paihangbang_catid") != "") {
            val cat = bangCat(r) ?: -1
            list = ordered(t("paihangbang").filter { it.int("catid") == cat }.flatMap { ids(it.str("yinyue_ids")) })
        }
        // 打开歌单、专辑、歌手、排行榜时，它的浏览数加一
        if (r.page == 1) listOf("gedan", "zhuanji", "geshou", "paihangbang").forEach { find(it, r.int(it + "_id"))?.bump("view") }
        paged(list.where(r, "zhuanji_id", "geshou_id").search(r.str("searchword"), "name", "yanchang", "zuoqu").map(::song), r)
    }
    // 歌手：order=bang 按打榜数，hot 按浏览数
    route("shiting/geshoulist") { r ->
        val list = t("geshou").search(r.str("searchword"), "name", "jianjie")
        paged(when (r.str("order")) {
            "bang" -> list.sortedByDescending { it.int("dabang_count") }
            "hot" -> list.sortedByDescending { it.int("view") }
            else -> list
        }, r)
    }
    // 打榜：每人每天给一个歌手打一次
    route("shiting/dabang") { r ->
        val uid = auth(r).long("uid")
        val g = find("geshou", r.int("geshou_id")) ?: refuse("歌手不存在")
        if (!mark(uid, "dabang:" + today(), g.int("id"))) refuse("今天已经为TA打过榜了", "dabang_count" to g.int("dabang_count"))
        ok("打榜成功", "dabang_count" to g.bump("dabang_count"))
    }
    route("shiting/zhuanjilist") { r ->
        paged(t("zhuanji").where(r, "geshou_id").search(r.str("searchword"), "name", "jianjie")
            .sortedByDescending { it.int("faxingtime") }.map(::album), r)
    }
    // 歌单：uid 给了就是这个用户建的
    route("shiting/gedanlist") { r ->
        paged(t("gedan").where(r, "uid").search(r.str("searchword"), "name", "jianjie").map(::playlist), r)
    }
    route("shiting/paihangbanglist") { r ->
        paged(t("paihangbang").search(r.str("searchword"), "name", "jianjie").map(::playlist), r)
    }
    // 按 id 取一张专辑、一个歌手（推送带来的 zhuanji_id、geshou_id 打开详情页用）
    route("shiting/getzhuanji") { r -> obj("status" to 1, "data" to album(find("zhuanji", r.int("id")) ?: refuse("专辑不存在"))) }
    route("shiting/getgeshou") { r -> obj("status" to 1, "data" to (find("geshou", r.int("id")) ?: refuse("歌手不存在"))) }
    route("index/getpaihangbangcat") { t("paihangbangcat").map { obj("catid" to it.str("catid"), "pic" to it.str("pic")) } }

    // 评论：type 1 歌曲、2 专辑、3 歌单，tmp_id 是它的 id；新的在前
    route("shiting/commentlist") { r ->
        paged(t("comments").where(r, "type", "tmp_id").search(r.str("searchword"), "content")
            .sortedByDescending { it.int("id") }.map(::comment), r)
    }
    route("shiting/addcomment") { r ->
        val uid = auth(r).long("uid")
        val type = r.int("type")
        target(type, r.int("tmp_id")) ?: refuse("评论的内容不存在")
        if (r.str("content").isEmpty()) refuse("评论内容不能为空")
        val c = obj("id" to newId("comments"), "uid" to uid, "type" to type, "tmp_id" to r.int("tmp_id"),
            "content" to r.str("content"), "addtime" to now())
        t("comments").add(c)
        ok("评论成功", "data" to comment(c))
    }
    // 删评论：只能删自己的
    route("shiting/delcomment") { r ->
        val uid = auth(r).long("uid")
        val c = find("comments", r.int("id")) ?: refuse("评论不存在")
        if (c.long("uid") != uid) refuse("只能删除自己的评论")
        t("comments").remove(c)
        ok("删除成功")
    }

    // 喜欢：各个页面用不同的参数说喜欢的是什么；每人每样只算一次
    route("shiting/addlike") { r ->
        val uid = auth(r).long("uid")
        val (table, id) = when {
            r.p["yinyue_id"] != null -> "yinyue" to r.int("yinyue_id")
            r.p["sid"] != null -> "gedan" to r.int("sid")
            r.p["tmp_id"] != null -> (TYPES.getOrNull(r.int("type")) ?: refuse("参数不全")) to r.int("tmp_id")
            r.p["id"] != null -> "paihangbang" to r.int("id")
            r.p["paihangbang_catid"] != null -> "paihangbangcat" to (bangCat(r) ?: 0)
            else -> TYPES.drop(1).find { r.p[it + "_id"] != null }?.let { it to r.int(it + "_id") } ?: refuse("参数不全")
        }
        val o = find(table, id) ?: refuse("喜欢的内容不存在")
        if (!mark(uid, table, id)) refuse("您已经喜欢过了", "like" to o.int("like"))
        ok("已添加到我喜欢的", "like" to o.bump("like"))
    }
    // 播放一次：播放数加一，登录了的记进播放记录
    route("shiting/addyinyueview") { r ->
        val s = find("yinyue", r.int("id")) ?: refuse("歌曲不存在")
        user(r.long("uid"))?.let { t("jilu").add(obj("uid" to it.long("uid"), "yinyue_id" to s.int("id"), "time" to now())) }
        ok("", "view" to s.bump("view"))
    }
    // 我的：action=shoucang 是喜欢的歌，jilu 是播放记录；近的在前
    route("shiting/wodeliulanjilu") { r ->
        val uid = auth(r, "total" to 0, "data" to arr(emptyList())).long("uid")
        val ids = if (r.str("action") == "shoucang") {
            t("marks").filter { it.long("uid") == uid && it.str("kind") == "yinyue" }.sortedByDescending { it.int("time") }.map { it.int("id") }
        } else {
            t("jilu").filter { it.long("uid") == uid }.sortedByDescending { it.int("time") }.map { it.int("yinyue_id") }
        }
        paged(ids.distinct().mapNotNull { find("yinyue", it) }.map(::song), r)
    }
}

/** 评论和喜欢里 type 的含义：1 歌曲、2 专辑、3 歌单 */
private val TYPES = listOf("", "yinyue", "zhuanji", "gedan", "geshou", "paihangbang")

private fun Backend.target(type: Int, id: Int) = TYPES.getOrNull(type)?.takeIf { type in 1..3 }?.let { find(it, id) }

/** 排行榜分类：app 用分类名（paihangbang_catid）指它，这里给它的 id */
private fun Backend.bangCat(r: Req) = t("paihangbangcat").find { it.str("catid") == r.str("paihangbang_catid") }?.int("id")

private fun Backend.comments(type: Int, id: Int) = t("comments").count { it.int("type") == type && it.int("tmp_id") == id }

fun Backend.song(o: JsonObject) = o.deepCopy().apply {
    addProperty("zhuanji_name", find("zhuanji", o.int("zhuanji_id"))?.str("name") ?: "")
    addProperty("comment", comments(1, o.int("id")))
}

fun Backend.album(o: JsonObject) = o.deepCopy().apply {
    val g = find("geshou", o.int("geshou_id"))
    addProperty("geshou_name", g?.str("name") ?: "")
    add("geshou", g)
    addProperty("comment", comments(2, o.int("id")))
}

/** 歌单和排行榜：带上歌曲的 id、歌名、演唱 */
fun Backend.playlist(o: JsonObject) = o.deepCopy().apply {
    add("yinyue_ids_arr", arr(ids(o.str("yinyue_ids")).mapNotNull { find("yinyue", it) }
        .map { obj("id" to it.int("id"), "name" to it.str("name"), "yanchang" to it.str("yanchang")) }))
    addProperty("comment", comments(3, o.int("id")))
}

fun Backend.comment(c: JsonObject): JsonObject {
    val u = user(c.long("uid"))
    return obj("id" to c.int("id"), "uid" to c.long("uid"), "nickname" to (u?.str("nickname") ?: "游客"),
        "pic" to (u?.str("headerurl") ?: ""), "content" to c.str("content"), "addtime" to c.int("addtime"))
}
