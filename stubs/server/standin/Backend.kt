package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/**
 * 替身后端的状态和各个接口：数据来自 data/ 目录，写操作改内存里的状态，之后的读取能看到。
 * 路径按 ThinkPHP 的写法匹配：最长的已登记前缀是接口，剩下的段两两成对当参数（.../state/xxx/uid/1）。
 */
class Backend(dataDir: File) {

    private val gson = Gson()
    private val routes = HashMap<String, (Map<String, String>) -> Any>()

    val users: JsonArray = load(dataDir, "users.json")

    init {
        // 登录：手机号和密码都要对上
        route("i/applogin") { p ->
            val user = users.map { it.asJsonObject }.find { it.str("mobile") == p["mobile"] }
            when {
                user == null -> mapOf("jg" to 0, "tishi" to "该手机号还没有注册")
                user.str("password") != p["password"] -> mapOf("jg" to 0, "tishi" to "密码错误")
                else -> mapOf("jg" to 1, "logininfo" to user, "tishi" to "登录成功")
            }
        }
    }

    private fun route(path: String, handler: (Map<String, String>) -> Any) {
        routes[path] = handler
    }

    @Synchronized
    fun handle(method: String, path: String, query: Map<String, String>): String? {
        val segments = path.split('/').filter { it.isNotEmpty() }.let { if (it.firstOrNull() == "app") it.drop(1) else it }
        for (n in segments.size downTo 1) {
            val handler = routes[segments.take(n).joinToString("/")] ?: continue
            val params = HashMap(query)
            segments.drop(n).chunked(2).forEach { if (it.size == 2) params.putIfAbsent(it[0], it[1]) }
            return gson.toJson(handler(params))
        }
        return null
    }

    private fun load(dir: File, name: String): JsonArray =
        JsonParser.parseString(File(dir, name).readText()).asJsonArray

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
}
