package standin

import com.google.gson.JsonObject
import kotlin.random.Random

/**
 * 替身后端（见 Backend）：账号、手机绑定、个人资料和头像、意见反馈、消息、设备登记和推送（app/i/..., app/server/...）。
 */
fun Backend.accountRoutes() {
    // 登录：手机号（或用户名）和密码都要对上
    route("i/applogin") { r ->
        val user = users.find { it.str("mobile") == r.str("mobile") && r.str("mobile") != "" || it.str("username") == r.str("mobile") }
        when {
            user == null -> obj("jg" to 0, "tishi" to "该手机号还没有注册")
            user.str("password") != r.p["password"] -> obj("jg" to 0, "tishi" to "密码错误")
            else -> obj("jg" to 1, "logininfo" to user, "tishi" to "登录成功")
        }
    }

    // 微信登录：授权码用一次就作废；微信账号第一次登录时新建一个还没有手机号的用户，密码由后台生成
    route("i/appweixinlogin") { r ->
        val code = wxCodes.find { it.str("code") == r.str("code") } ?: refuse("微信授权已失效，请重新登录", "jg" to 0)
        wxCodes.remove(code)
        val user = users.find { it.str("openid") == code.str("openid") } ?: newWeixinUser(code.str("openid"))
        obj("jg" to 1, "logininfo" to user, "tishi" to "登录成功")
    }

    // 绑定手机：没绑过的才给绑
    route("i/appbangdingmobile") { r ->
        if (auth(r).str("mobile") != "") refuse("已经绑定过手机号了")
        ok("请绑定手机号")
    }
    // 发验证码：记下号码和码，回给 app 这条验证码的 id
    route("i/appfasongyanzhengma") { r ->
        val u = auth(r)
        val mobile = r.str("mobile")
        if (!mobile.matches(Regex("1\\d{10}"))) refuse("手机号格式不对")
        if (users.any { it.str("mobile") == mobile && it !== u }) refuse("该手机号已经绑定了其他账号")
        val code = obj("id" to newId("yzm"), "uid" to u.long("uid"), "mobile" to mobile,
            "yzm" to Random.nextInt(100000, 1000000).toString(), "time" to now())
        smsCodes.add(code)
        println("[替身] 发往 $mobile 的短信验证码：${code.str("yzm")}")
        ok("验证码已发送", "id" to code.int("id"))
    }
    route("i/appyanzhengyzm") { r ->
        val code = checkCode(r, auth(r))
        ok("验证通过", "id" to code.int("id"))
    }
    // 完善信息：验证码对了，两次密码一致，就把手机号和新密码记到这个用户上
    route("i/appwanshanxinxi") { r ->
        val u = auth(r)
        val code = checkCode(r, u)
        if (r.str("mobile") != code.str("mobile")) refuse("手机号和接收验证码的号码不一致")
        if (r.str("etpassword").isEmpty() || r.str("etpassword") != r.str("etrepassword")) refuse("两次输入的密码不一致")
        if (users.any { it.str("mobile") == code.str("mobile") && it !== u }) refuse("该手机号已经绑定了其他账号")
        u.addProperty("mobile", code.str("mobile"))
        u.addProperty("password", r.str("etpassword"))
        smsCodes.remove(code)
        ok("绑定成功", "id" to u.int("uid"))
    }

    // 改资料（multipart 或表单）：带了哪个字段改哪个；性别 1/2/0 存成 男/女/未选
    route("i/appeditprofile") { r ->
        val u = auth(r)
        listOf("nickname", "qq", "realname", "email", "company", "position", "bio", "interest",
            "resideprovince", "residecity", "birthyear", "birthmonth", "birthday").forEach { k ->
            r.p[k]?.let { u.addProperty(k, it.trim()) }
        }
        r.p["gender"]?.let { u.addProperty("gender", mapOf("1" to "男", "2" to "女").getOrDefault(it, "未选")) }
        ok("修改成功")
    }
    route("i/appeditheaderimg") { r ->
        val u = auth(r)
        avatars[u.long("uid")] = r.files["pic"]?.takeIf { it.isNotEmpty() } ?: refuse("请选择头像图片")
        ok("头像上传成功")
    }
    route("i/get_member_by_uid") { r ->
        user(r.long("uid"))?.deepCopy()?.apply { remove("password"); addProperty("jg", 1) } ?: refuse("用户不存在", "jg" to 0)
    }
    route("i/fankuiyijian") { r ->
        if (r.str("yijian").isEmpty()) refuse("意见不能为空")
        feedback.add(obj("id" to newId("fankui"), "uid" to r.long("uid"), "yijian" to r.str("yijian"), "time" to now()))
        ok("提交成功")
    }

    // 消息：发给这个用户的，新的在前；看过的不再是新消息
    route("i/appxiaoxilist") { r ->
        val uid = auth(r, "count" to 0, "p" to r.page, "list" to arr(emptyList())).long("uid")
        val list = t("xiaoxi").filter { it.long("t_uid") == uid }.sortedByDescending { it.int("addtime") }.map(::xiaoxi)
        plist(list, r).apply { addProperty("tishi", if (list.isEmpty()) "还没有消息" else "") }
    }
    route("i/appxiaoxiview") { r ->
        val uid = auth(r).long("uid")
        val m = t("xiaoxi").find { it.int("id") == r.int("id") && it.long("t_uid") == uid } ?: refuse("消息不存在")
        m.addProperty("isnew", 0)
        ok("已读")
    }

    // 设备登记：记下设备号属于哪个用户，推送按它找消息
    route("server/androidshebeizhuce") { r ->
        val id = r.str("androidsbid").ifEmpty { refuse("缺少设备号") }
        t("shebei").removeIf { it.str("id") == id }
        t("shebei").add(obj("id" to id, "uid" to r.long("dquid"), "time" to now()))
        ok("设备已登记")
    }
    // 推送流：这台设备的用户还没确认收到的推送消息，一行一条 data:{...}
    route("server/androidpush") { r ->
        val device = r.str("shebeizhuce_id")
        val uid = t("shebei").find { it.str("id") == device }?.long("uid") ?: 0L
        t("xiaoxi").filter { it.int("ispush") == 1 && it.long("t_uid") == uid && uid != 0L }.forEach { m ->
            if (t("tuisong").none { it.str("device") == device && it.int("xiaoxi_id") == m.int("id") }) {
                t("tuisong").add(obj("id" to newId("tuisong"), "device" to device, "xiaoxi_id" to m.int("id"), "done" to 0))
            }
        }
        val lines = t("tuisong").filter { it.str("device") == device && it.int("done") == 0 }.joinToString("") { d ->
            val m = find("xiaoxi", d.int("xiaoxi_id"))!!
            "data:" + gson.toJson(obj("title" to m.str("title"), "content" to m.str("content"), "type" to m.int("type"),
                "event_id" to m.int("event_id"), "aid" to m.int("aid"), "xiaoxi_id" to m.int("id"), "id" to d.int("id"))) + "\n\n" // 事件流里每个事件后跟一个空行
        }
        Reply("text/event-stream; charset=utf-8", lines.toByteArray())
    }
    route("server/updatepush") { r ->
        (find("tuisong", r.int("id")) ?: refuse("推送不存在")).addProperty("done", 1)
        ok("已收到")
    }
    route("index/getdefaultpush") { t("defaultpush").first() }
}

/** 微信账号第一次登录：新用户，资料空着，没有手机号 */
private fun Backend.newWeixinUser(openid: String): JsonObject {
    val uid = users.maxOf { it.long("uid") } + 1
    return obj(*users.first().keySet().map { it to "" }.toTypedArray()).apply {
        addProperty("uid", uid)
        addProperty("username", "wx_$uid")
        addProperty("nickname", "微信用户")
        addProperty("gender", "未选")
        addProperty("headerurl", "http://www.musicapp.example/avatar.php?uid=$uid&size=middle")
        addProperty("password", "wx" + Random.nextInt(100000, 1000000))
        addProperty("openid", openid)
        users.add(this)
    }
}

private fun Backend.checkCode(r: Req, u: JsonObject) =
    smsCodes.find { it.int("id") == r.int("id") && it.long("uid") == u.long("uid") }?.also {
        if (it.str("yzm") != r.str("yzm")) refuse("验证码错误")
    } ?: refuse("请先获取验证码")

fun Backend.xiaoxi(m: JsonObject) = m.deepCopy().apply {
    addProperty("typename", t("xiaoxitype").find { it.int("type") == m.int("type") }?.str("typename") ?: "")
}
