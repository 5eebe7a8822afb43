package standin

import com.google.gson.JsonObject

/**
 * 替身后端（见 Backend）：活动（app/event/... 列表、详情、报名、点赞收藏、助力）、横幅（app/banner/appbannerlist，
 * app/yanchu/huodonglist）和演出（app/yanchu/... 城市、演出列表、演出详情）。
 */
fun Backend.eventRoutes() {
    // 活动：jinxingjieshu=jinxing 进行中，jieshu 已结束，其他是全部
    route("event/appeventlist") { r ->
        val list = t("events").filter {
            when (r.str("jinxingjieshu")) { "jinxing" -> it.int("isend") == 0; "jieshu" -> it.int("isend") == 1; else -> true }
        }
        plist(list.sortedByDescending { it.int("start_date") }.map(::event), r)
    }
    route("event/appeventdetail") { r ->
        val e = event(r.int("id"))
        val uid = r.long("uid")
        event(e).apply {
            addProperty("event_id", e.int("id"))
            addProperty("isjoin", if (entrants(e).any { it.long("uid") == uid && uid != 0L }) 1 else 0)
            addProperty("is_like_num", if (marked(uid, "like_num", e.int("id"))) 1 else 0)
            addProperty("is_follow", if (marked(uid, "follow", e.int("id"))) 1 else 0)
            add("banner", find("banners", e.int("banner_id"))?.let(::banner))
        }
    }
    // 报名：没结束的活动，每人一次，姓名手机要填
    route("event/appjoin") { r ->
        val u = auth(r)
        val e = event(r.int("event_id"))
        if (e.int("isend") == 1) refuse("活动已经结束了")
        if (r.str("name").isEmpty() || r.str("mobile").isEmpty()) refuse("请填写姓名和手机号")
        if (entrants(e).any { it.long("uid") == u.long("uid") }) refuse("您已经报过名了")
        t("zhuli").add(obj("id" to newId("zhuli"), "event_id" to e.int("id"), "uid" to u.long("uid"), "zhuli" to 0, "addtime" to now(),
            *listOf("name", "mobile", "email", "city", "company", "position").map { it to r.str(it) }.toTypedArray()))
        ok("报名成功")
    }
    // 点赞（like_num）、收藏（follow）：再点一次就取消；status 1 点上，2 取消
    route("event/appdian") { r ->
        val uid = auth(r).long("uid")
        val e = event(r.int("id"))
        val type = r.str("type").takeIf { it == "like_num" || it == "follow" } ?: refuse("参数不全")
        val on = toggle(uid, type, e.int("id"))
        val what = if (type == "follow") "收藏" else "点赞"
        obj("status" to if (on) 1 else 2, "num" to count(type, e.int("id")), "type" to type, "tishi" to if (on) "${what}成功" else "已取消$what")
    }
    // 报名的人（助力榜）：助力多的在前；name 是搜索词（zhuixingzu 是 app 说的"不搜"）
    route("event/appzllist") { r ->
        val e = event(r.int("event_id"))
        val list = entrants(e).search(r.str("name").takeUnless { it == "zhuixingzu" } ?: "", "name").sortedByDescending { it.int("zhuli") }
        // 助力名单里的 isend 按 app 的读法：0 是已结束，非 0 才显示“加油”（和活动详情的 isend 相反）
        plist(list.map {
            obj("id" to it.int("id"), "name" to it.str("name"), "mobile" to it.str("mobile").replace(Regex("(\\d{3})\\d{4}(\\d+)"), "$1****$2"),
                "zhuli" to it.int("zhuli"), "isend" to 1 - e.int("isend"), "jlxs" to e.int("jianglixingshi"), "prize" to e.int("prize"))
        }, r)
    }
    // 助力（加油）：每人每天给一个报名者一次，活动结束了不行
    route("event/appaddtuijianzhishu") { r ->
        val uid = auth(r).long("uid")
        val z = find("zhuli", r.int("id")) ?: refuse("报名者不存在")
        if (event(z.int("event_id")).int("isend") == 1) refuse("活动已经结束了")
        if (!mark(uid, "zhuli:" + today(), z.int("id"))) refuse("今天已经为TA加过油了", "zhishu" to z.int("zhuli"))
        ok("加油成功", "zhishu" to z.bump("zhuli"))
    }
    // 活动页的广告：赞、踩，每人各一次
    for (kind in listOf("zan", "fanzan")) {
        route(if (kind == "zan") "event/event_guanggaozan" else "event/event_guanggaofanzan") { r ->
            val uid = auth(r).long("uid")
            val b = find("banners", r.int("id")) ?: refuse("广告不存在")
            if (!mark(uid, kind, b.int("id"))) refuse(if (kind == "zan") "您已经赞过了" else "您已经踩过了", kind to b.int(kind))
            ok(if (kind == "zan") "点赞成功" else "已踩", kind to b.bump(kind))
        }
    }

    // 横幅：category 和 qukuaibianhao（区块）都要对上；dan=1 只要一个
    route("banner/appbannerlist") { r -> banners(r).let { if (r.int("dan") == 1) it.take(1) else it } }
    route("yanchu/huodonglist") { r -> paged(banners(r), r) }

    // 演出：城市、按城市和分类筛的列表（index 是页码，从 0 起，每页 size 个）、详情（每看一次浏览数加一）
    route("yanchu/getcities") { t("cities") }
    route("yanchu/getevents") { r ->
        val size = r.int("size").takeIf { it > 0 } ?: 10
        t("shows").where(r, "cityid=city_id", "catid=cate_id", "subid=sub_id").drop(r.int("index") * size).take(size).map { s ->
            val first = s.getAsJsonArray("sessions").first().asJsonObject
            s.deepCopy().apply {
                remove("sessions")
                addProperty("session_id", first.int("id"))
                addProperty("start_time", first.int("start_time"))
                addProperty("session_count", s.getAsJsonArray("sessions").size())
            }
        }
    }
    route("yanchu/getshow") { r ->
        (t("shows").find { it.int("event_id") == r.int("eventid") } ?: refuse("演出不存在")).apply { bump("views") }
    }
}

private fun Backend.event(id: Int) = find("events", id) ?: refuse("活动不存在")

private fun Backend.entrants(e: JsonObject) = t("zhuli").filter { it.int("event_id") == e.int("id") }

fun Backend.event(e: JsonObject) = e.deepCopy().apply {
    addProperty("like_num", count("like_num", e.int("id")))
    addProperty("follow", count("follow", e.int("id")))
    addProperty("join_num", entrants(e).size)
}

private fun Backend.banners(r: Req) = t("banners")
    .filter { it.int("category") == r.int("category") && it.int("qukuaibianhao") == r.int("qukuaibianhao") && it.int("status") == 1 }
    .sortedBy { it.int("paixu") }.map(::banner)

/** 横幅的 murl 按 urltype 填：zixun 是文章 aid，yinyue 是歌曲地址，zhuanji/geshou/event 是它的 JSON，其他是网页地址 */
fun Backend.banner(b: JsonObject) = b.deepCopy().apply {
    val ref = b.int("ref")
    remove("ref")
    when (b.str("urltype")) {
        "zixun" -> ref.toString()
        "yinyue" -> find("yinyue", ref)?.str("path")
        "zhuanji" -> find("zhuanji", ref)?.let { gson.toJson(album(it)) }
        "geshou" -> find("geshou", ref)?.let { gson.toJson(it) }
        "event" -> find("events", ref)?.let { gson.toJson(event(it)) }
        else -> null
    }?.let { addProperty("murl", it) }
}
