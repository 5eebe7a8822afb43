package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate
import kotlin.random.Random

/**
 * 替身：app 的后端（UrlConfig.appBaseUrl 和 Volley 里各个占位主机上的 /app/... 接口、version.xml、图片、推送流）
 * 和微博 m.weibo.cn 的 api/container/getIndex。数据来自 data/ 下的 .json 文件（每个文件是一张表的数组，或表名到数组的对象），
 * 写操作改内存里的状态，之后的读取能看到。
 * 路径按 ThinkPHP 的写法匹配（不分大小写）：最长的已登记前缀是接口，剩下的段两两成对当参数（.../state/xxx/uid/1）。
 * 各接口在 AccountRoutes.kt、MusicRoutes.kt、NewsRoutes.kt、EventRoutes.kt 里。
 */
class Backend(dataDir: File) {

    val gson = GsonBuilder().disableHtmlEscaping().create()
    val tables = HashMap<String, MutableList<JsonObject>>()
    private val routes = HashMap<String, (Req) -> Any>()

    /** 所有图片路径都给这张小 PNG；上传过头像的用户给上传的那张 */
    val picture: ByteArray = File(dataDir, "pic.png").readBytes()
    val avatars = HashMap<Long, ByteArray>()

    /** 发出的短信验证码（这里发不出短信，试用和测试从这里读） */
    val smsCodes get() = t("yzm")

    /** 微信发的登录授权码（这里没有微信，由 weixinCode 替微信发，试用和测试从这里拿） */
    val wxCodes get() = t("wxcode")

    /** 替微信给这个微信账号（openid）发一个授权码，像微信在用户同意登录后做的那样 */
    fun weixinCode(openid: String): String {
        val code = "wx" + Random.nextLong(100000000, 1000000000)
        // The time is only stored, and the login route here accepts a code of any age. An unused
        // code from WeChat itself lapses after five minutes.
        wxCodes.add(obj("code" to code, "openid" to openid, "time" to now()))
        println("[替身] 微信账号 $openid 的登录授权码：$code")
        return code
    }

    /** 收到的意见反馈 */
    val feedback get() = t("fankui")

    val users get() = t("users")

    init {
        dataDir.listFiles { f -> f.extension == "json" }!!.forEach { f ->
            val json = JsonParser.parseString(f.readText())
            if (json.isJsonArray) tables[f.nameWithoutExtension] = rows(json.asJsonArray)
            else json.asJsonObject.entrySet().forEach { (k, v) -> tables[k] = rows(v.asJsonArray) }
        }
        accountRoutes()
        musicRoutes()
        newsRoutes()
        eventRoutes()
    }

    fun route(path: String, handler: (Req) -> Any) {
        routes[path.lowercase()] = handler
    }

    @Synchronized
    fun handle(path: String, params: Map<String, String>, files: Map<String, ByteArray>): Reply? {
        val segments = path.split('/').filter { it.isNotEmpty() }.let { if (it.firstOrNull() == "app") it.drop(1) else it }
        val last = segments.lastOrNull()?.lowercase() ?: ""
        when {
            last == "avatar.php" -> return Reply("image/png", avatars[params["uid"]?.toLongOrNull()] ?: picture)
            last.substringAfterLast('.') in setOf("jpg", "jpeg", "png", "gif", "webp") -> return Reply("image/png", picture)
            last == "version.xml" -> return Reply("text/xml; charset=utf-8", versionXml().toByteArray())
            last.endsWith(".lrc") -> return t("yinyue").find { it.str("lrc").endsWith("/$last") }
                ?.let { Reply("text/plain; charset=utf-8", it.str("geci").toByteArray()) }
        }
        for (n in segments.size downTo 1) {
            val handler = routes[segments.take(n).joinToString("/").lowercase()] ?: continue
            val p = HashMap(params)
            segments.drop(n).chunked(2).forEach { if (it.size == 2) p.putIfAbsent(it[0], it[1]) }
            val answer = try {
                handler(Req(p, files))
            } catch (e: Refused) {
                e.answer
            }
            return answer as? Reply ?: Reply("application/json; charset=utf-8", gson.toJson(answer).toByteArray())
        }
        return null
    }

    // ---------- 表和记录 ----------

    fun t(name: String) = tables.getOrPut(name) { ArrayList() }

    fun find(table: String, id: Int) = t(table).find { it.int("id") == id }

    fun newId(table: String) = (t(table).maxOfOrNull { it.int("id") } ?: 0) + 1

    fun obj(vararg pairs: Pair<String, Any?>): JsonObject = gson.toJsonTree(mapOf(*pairs)).asJsonObject

    fun ok(tishi: String, vararg more: Pair<String, Any?>) = obj("status" to 1, "tishi" to tishi, *more)

    /** 拒绝：status 不为 1，带 tishi；列表接口再带上空列表，app 照样能解析 */
    fun refuse(tishi: String, vararg more: Pair<String, Any?>): Nothing = throw Refused(obj("status" to 0, "tishi" to tishi, *more))

    fun user(uid: Long) = users.find { it.long("uid") == uid && uid != 0L }

    /** 用户要存在；请求带了密码的，密码也要对 */
    fun auth(r: Req, vararg empty: Pair<String, Any?>): JsonObject {
        val u = user(r.long("uid")) ?: refuse("还没有登录，请先登录", *empty)
        if (r.p["password"] != null && u.str("password") != r.p["password"]) refuse("密码错误，请重新登录", *empty)
        return u
    }

    // ---------- 用户点过的（喜欢、点赞、收藏、投票……） ----------

    fun marked(uid: Long, kind: String, id: Int) = t("marks").any { it.long("uid") == uid && it.str("kind") == kind && it.int("id") == id }

    /** 记下一次；已经有了就返回 false */
    fun mark(uid: Long, kind: String, id: Int): Boolean {
        if (marked(uid, kind, id)) return false
        t("marks").add(obj("uid" to uid, "kind" to kind, "id" to id, "time" to now()))
        return true
    }

    /** 有就去掉，没有就记下；返回是否记下了 */
    fun toggle(uid: Long, kind: String, id: Int) =
        mark(uid, kind, id) || !t("marks").removeIf { it.long("uid") == uid && it.str("kind") == kind && it.int("id") == id }

    fun count(kind: String, id: Int) = t("marks").count { it.str("kind") == kind && it.int("id") == id }

    fun today() = LocalDate.now().toString()

    fun now() = (System.currentTimeMillis() / 1000).toInt()

    // ---------- 列表：筛选、分页 ----------

    /** 分页（total/per_page/current_page/last_page/data）；p_count 给了就是每页条数 */
    fun paged(list: List<JsonElement>, r: Req, size: Int = 10): JsonObject {
        val per = r.int("p_count").takeIf { it > 0 } ?: size
        return obj("total" to list.size, "per_page" to per, "current_page" to r.page,
            "last_page" to maxOf(1, (list.size + per - 1) / per), "data" to arr(list.drop((r.page - 1) * per).take(per)))
    }

    /** 另一种分页（count/p/list） */
    fun plist(list: List<JsonElement>, r: Req, size: Int = 10) =
        obj("count" to list.size, "p" to r.page, "list" to arr(list.drop((r.page - 1) * size).take(size)))

    fun arr(list: List<JsonElement?>) = JsonArray().also { a -> list.forEach { a.add(it) } }

    private fun rows(a: JsonArray) = a.map { it.asJsonObject }.toMutableList()

    private fun versionXml() = t("version").first().let { v ->
        "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n" +
            v.keySet().joinToString("") { "  <$it>${v.str(it)}</$it>\n" } + "</info>\n"
    }
}

/** 一次请求的参数（查询串、表单、multipart 的文本部分、路径里成对的段）和上传的文件 */
class Req(val p: Map<String, String>, val files: Map<String, ByteArray>) {
    fun str(k: String) = p[k]?.trim() ?: ""
    fun int(k: String) = str(k).toIntOrNull() ?: 0
    fun long(k: String) = str(k).toLongOrNull() ?: 0L

    /** 页码：page、p 或 current_page，从 1 起（0 也当第一页） */
    val page get() = (p["page"] ?: p["p"] ?: p["current_page"])?.trim()?.toIntOrNull()?.coerceAtLeast(1) ?: 1
}

/** 不是 JSON 的回答（图片、XML、推送流） */
class Reply(val type: String, val body: ByteArray)

class Refused(val answer: JsonObject) : Exception()

fun JsonObject.str(k: String): String = get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
fun JsonObject.int(k: String) = str(k).toDoubleOrNull()?.toInt() ?: 0
fun JsonObject.long(k: String) = str(k).toLongOrNull() ?: 0L

/** 数字字段加一（或加 by），返回新值 */
fun JsonObject.bump(k: String, by: Int = 1) = (int(k) + by).also { addProperty(k, it) }

/** 查询里给了（不为空也不为 0）的参数，记录的字段要相等；"参数=字段" 写法对应不同的名字 */
fun List<JsonObject>.where(r: Req, vararg keys: String) = filter { o ->
    keys.all { k ->
        val (param, field) = k.split('=').let { it[0] to it.last() }
        r.str(param).let { v -> v == "" || v == "0" || o.str(field) == v }
    }
}

/** 关键字出现在任一字段里 */
fun List<JsonObject>.search(word: String, vararg fields: String) =
    if (word.isEmpty()) this else filter { o -> fields.any { o.str(it).contains(word, ignoreCase = true) } }

fun ids(s: String) = s.split(',', 'a').mapNotNull { it.trim().toIntOrNull() }
