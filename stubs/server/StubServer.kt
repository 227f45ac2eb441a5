// Stand-in for the app's backend (the real server can't be had): the Retrofit "api/" and "weibo" calls,
// the Volley / HttpURLConnection / multipart calls, version.xml, the push stream, avatars and media files,
// and a plain stand-in for WeChat's sns sign-in endpoints. Runs on the JDK's HttpServer; answers by path
// whatever host is named (absolute-form proxy requests), from state in memory seeded from data.json.
// The caller points the JVM at it with useAsProxy() (before any SSL use): http(s).proxyHost=127.0.0.1,
// http(s).proxyPort=<port>, http.nonProxyHosts="", and trust in stub.p12 (javax.net.ssl.trustStore=<its absolute path>,
// trustStorePassword=stubserver, trustStoreType=PKCS12). On <port> a small front takes both: `CONNECT host:port` is
// tunnelled to an HttpsServer (stub.p12: self-signed, SAN = the hosts the code names), the rest to the HttpServer.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.EOFException
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Base64
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
private fun JsonObject.i(k: String): Int = get(k)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toInt() ?: 0
private fun JsonObject.s(k: String): String = get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
private operator fun JsonObject.set(k: String, v: Any?) = add(k, v as? JsonElement ?: gson.toJsonTree(v))
private fun jo(vararg kv: Pair<String, Any?>) = JsonObject().apply { kv.forEach { (k, v) -> this[k] = v } }
private fun now() = (System.currentTimeMillis() / 1000).toInt()

private fun daemon(f: () -> Unit) = Thread(f, "stubserver").apply { isDaemon = true; start() }
private fun pipe(a: Socket, b: Socket) = daemon { try { a.getInputStream().copyTo(b.getOutputStream()) } catch (_: Exception) { } finally { a.close(); b.close() } }

private class Raw(val type: String, val bytes: ByteArray)
private class Req(val parts: List<String>, val params: Map<String, String>, val files: Map<String, ByteArray>) {
    fun s(vararg k: String) = k.firstNotNullOfOrNull { params[it] } ?: ""
    fun i(vararg k: String) = s(*k).trim().toDoubleOrNull()?.toInt() ?: 0
    fun f(vararg k: String) = s(*k).trim().toFloatOrNull() ?: 0f
}

class StubServer private constructor(private val http: HttpServer, dataFile: File) {
    private val p12 = File(dataFile.absoluteFile.parentFile, "stub.p12")
    private val https: HttpsServer = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var front: ServerSocket
    val port: Int get() = front.localPort
    /** seed data + state: lists of objects in db, the rest (version, defaultpush, hotwords, ...) in data */
    val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    val db = HashMap<String, MutableList<JsonObject>>()

    init {
        data.entrySet().filter { it.value.isJsonArray && it.value.asJsonArray.all { e -> e.isJsonObject } }
            .forEach { (k, v) -> db[k] = v.asJsonArray.map { it.asJsonObject }.toMutableList() }
    }

    fun stop() { front.close(); https.stop(0); http.stop(0) }

    /** points this JVM's http and https at the stand-in and trusts its certificate; call before any SSL use */
    fun useAsProxy() = apply {
        for (k in listOf("http", "https")) { System.setProperty("$k.proxyHost", "127.0.0.1"); System.setProperty("$k.proxyPort", "$port") }
        System.setProperty("http.nonProxyHosts", "")
        System.setProperty("javax.net.ssl.trustStore", p12.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", PASS)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    /** the proxy port's front: reads the first line; CONNECT -> tunnel to the HttpsServer, else pipe on to the HttpServer */
    private fun serve(c: Socket) {
        val ins = c.getInputStream(); val head = StringBuilder()
        fun upTo(end: String) { while (!head.endsWith(end)) head.append(ins.read().takeIf { it >= 0 }?.toChar() ?: throw EOFException()) }
        upTo("\n")
        val tls = head.startsWith("CONNECT ")
        if (tls) { upTo("\r\n\r\n"); c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray()) }
        val b = Socket(InetAddress.getLoopbackAddress(), (if (tls) https else http).address.port)
        if (!tls) b.getOutputStream().write(head.toString().toByteArray(Charsets.ISO_8859_1))
        pipe(c, b); pipe(b, c)
    }

    private fun sslContext(): SSLContext {
        val ks = KeyStore.getInstance("PKCS12").apply { p12.inputStream().use { load(it, PASS.toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, PASS.toCharArray()) }
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    private fun table(name: String) = db.getOrPut(name) { mutableListOf() }
    private fun nextId(n: String, k: String = "id") = (table(n).maxOfOrNull { it.i(k) } ?: 0) + 1
    private fun find(n: String, k: String, v: Int) = table(n).find { it.i(k) == v }
    private fun host() = data.s("host")
    private fun avatar(uid: Int) = "${host()}/avatar.php?uid=$uid&size=middle"
    private fun perPage() = data.i("per_page").coerceAtLeast(1)

    // every field of a bean, so Gson never leaves a non-null Kotlin field null: ints | strings | arrays
    private val templates = mapOf(
        "user" to "uid|resideprovince,residecity,username,bio,nickname,interest,gender,headerurl,qq,mobile,email,realname,company,position,password,birthyear,birthmonth,birthday",
        "article" to "aid,catid,bid,uid,cover_count,thumb,remote,id,contents,allowcomment,owncomment,click1,click2,click3,click4,click5,click6,click7,click8,dateline,status,showinnernav,preaid,nextaid,htmlmade,viewnum,commentcount,zancount,ruzhu_id,pingtai,isshoucang|username,title,highlight,author,from,fromurl,url,summary,pic,cover2,cover3,idtype,tag,htmlname,htmldir,keywords,shipinurl,content,share_url|js,css",
        "comment" to "id,aid,uid,addtime,pingtai,zan,status,huifu,type|content,nickname,pic|huifu_list",
        "huifu" to "id,comment_id,uid,addtime,status|content,nickname,pic",
        "ruzhu" to "id,addtime,is_delete,type,follow,zixun_count,uid|name,jiancheng,logo,jianjie,dizhi,fuzeren",
        "shipin" to "id,uid,ruzhu_id,cat_id,addtime,view,jingxuan,tuijian_startdate,tuijian_enddate,tuijian,bangdan,bangdan_enddate,bangdan_startdate,paixu,status,iszhanshi,pingfencishu,comment,shoucang,zan,size,updatetime|file_path,name,cover,keywords,description,tags,content,shareurl",
        "zhibo" to "id,cover_id,category_id,type,paixu,status,addtime,starttime,endtime,view,zan|name,moban,url,jianjie,bgcolor,appname,streamname,zhiboad,pic,appm3u8,appurl,keywords,shareurl",
        "banner" to "id,category,status,create_time,paixu,zan,fanzan,start_time,end_time,qukuaibianhao|murl,url,title,description,shuoming,pic,urltype",
        "xiaoxi" to "id,f_uid,t_uid,isnew,ispush,addtime,type,event_id,aid|title,content,typename,nickname,pic",
        "shoptype" to "id,paixu|name,pid,pic",
        "shangpin" to "id,jiazhi,type_id,category,status,kucun,uid,paixu,addtime,xiangou,shiwu,shoucang,view,shenhe,baoyou,jine,yunfei|name,zidingyitype,xiangguan,content,danwei,description,keyword,city,province,shareurl,share_url,qitianwuliyou,nickname|js,css,canshu",
        "cart" to "id,uid,shuoliang,addtime,status,updatetime|shangpin_id",
        "dizhi" to "id,uid,addtime,status|kehudianhua,kehuname,kehudizhi",
        "jiaoyi" to "id,uid,dizhi_id,fahuo,addtime,shouhuo,fukuanfangshi,status,koujifen,zhifu,maijiauid,jine,kuaidifei|shangpin_id,nickname,kuaidiname,kuaididanhao,lxdh,liuyan,shuliang,fahuoshuoming,maijianickname,trade_no",
    ).mapValues { (_, spec) ->
        val (ints, strs, arrs) = (spec + "||").split("|")
        JsonObject().apply {
            ints.split(",").filter { it != "" }.forEach { addProperty(it, 0) }
            strs.split(",").filter { it != "" }.forEach { addProperty(it, "") }
            arrs.split(",").filter { it != "" }.forEach { add(it, JsonArray()) }
        }
    }

    private fun full(kind: String, o: JsonObject?) = templates.getValue(kind).deepCopy().also { t -> o?.entrySet()?.forEach { (k, v) -> t.add(k, v) } }

    /** Laravel-style page */
    private fun page(items: List<JsonObject>, page: Int, per: Int = perPage()): JsonObject {
        val p = page.coerceAtLeast(1); val n = per.coerceAtLeast(1)
        // Unlike Laravel's paginator JSON, which also carries from, to, path and the first, last,
        // next and previous page URLs, this page holds only total, per_page, current_page,
        // last_page and data.
        return jo("total" to items.size, "per_page" to n, "current_page" to p,
            "last_page" to maxOf(1, (items.size + n - 1) / n), "data" to items.drop((p - 1) * n).take(n))
    }

    private fun user(r: Req): JsonObject? {
        val pw = r.s("password")
        return table("users").find { pw != "" && it.i("uid") == r.i("uid", "user_id") && it.s("password") == pw }
    }

    private fun nologin() = jo("status" to 0, "tishi" to "请先登录！")
    private fun ok(tishi: String, vararg more: Pair<String, Any?>) = jo("status" to 1, "tishi" to tishi, *more)
    private fun no(tishi: String, vararg more: Pair<String, Any?>) = jo("status" to 0, "tishi" to tishi, *more)

    /** adds the pair (uid, key) to list n, or removes it if there; true = added */
    private fun toggle(n: String, uid: Int, k: String, v: Int): Boolean {
        val e = table(n).find { it.i("uid") == uid && it.i(k) == v }
        if (e != null) table(n).remove(e) else table(n).add(0, jo("uid" to uid, k to v, "addtime" to now()))
        return e == null
    }

    private fun has(n: String, uid: Int, k: String, v: Int) = table(n).any { it.i("uid") == uid && it.i(k) == v }
    private fun articles() = table("articles").sortedByDescending { it.i("dateline") }
    private fun art(a: JsonObject?) = full("article", a)
    private fun withPic(kind: String, o: JsonObject, k: String = "pic") = full(kind, o).also { if (it.s(k) == "") it[k] = avatar(o.i("uid")) }
    private fun comment(c: JsonObject) = withPic("comment", c).also {
        val h = table("huifus").filter { x -> x.i("comment_id") == c.i("id") }
        it["huifu_list"] = h.map { x -> withPic("huifu", x) }; it["huifu"] = h.size
    }
    private fun ruzhu(z: JsonObject) = full("ruzhu", z).also { it["zixun_count"] = table("articles").count { a -> a.i("ruzhu_id") == z.i("id") } }
    private fun ruzhuView(z: JsonObject, uid: Int) = jo("ruzhuview" to ruzhu(z), "isfollow" to if (has("follows", uid, "ruzhu_id", z.i("id"))) 0 else 1)
    private fun shangpin(id: Int) = full("shangpin", find("shangpins", "id", id)).also {
        it["share_url"] = "${host()}/index/shop/view.html?id=$id"; it["nickname"] = find("users", "uid", it.i("uid"))?.s("nickname") ?: ""
    }
    private fun jiaoyi(j: JsonObject) = full("jiaoyi", j).also {
        it["kehudizhi"] = full("dizhi", j.getAsJsonObject("kehudizhi") ?: find("dizhis", "id", j.i("dizhi_id")))
        val ids = j.s("shangpin_id").split(","); val n = j.s("shuliang").split(",")
        it["jiaoyi_shangpin_list"] = ids.indices.filter { x -> ids[x].trim() != "" }
            .map { x -> jo("shuliang" to (n.getOrNull(x)?.trim()?.toIntOrNull() ?: 1), "shangpin" to shangpin(ids[x].trim().toInt())) }
    }
    private fun xiaoxi(x: JsonObject) = full("xiaoxi", x).also {
        val u = find("users", "uid", x.i("f_uid"))
        if (x.s("nickname") == "") it["nickname"] = u?.s("nickname") ?: "系统消息"
        if (x.s("pic") == "") it["pic"] = avatar(x.i("f_uid"))
    }
    private fun newUser(u: JsonObject) = u.also { it["uid"] = nextId("users", "uid"); table("users").add(it) }

    private fun orders(r: Req, key: String): Any {
        val u = user(r) ?: return page(listOf(), 1)
        val l = table("jiaoyis").filter { it.i(key) == u.i("uid") }.sortedByDescending { it.i("id") }.filter {
            (r.i("daizhifu") == 0 || it.i("zhifu") == 0 && it.i("status") == 0) &&
            (r.i("daifahuo") == 0 || it.i("zhifu") == 1 && it.i("fahuo") == 0) &&
            (r.i("daishouhuo") == 0 || it.i("fahuo") == 1 && it.i("shouhuo") == 0)
        }
        return page(l.map { jiaoyi(it) }, r.i("page"), r.i("page_count").takeIf { it > 0 } ?: perPage())
    }

    private fun dizhilist(uid: Int) = ok("", "dizhilist" to table("dizhis").filter { it.i("uid") == uid && it.i("status") == 1 }.map { full("dizhi", it) })

    private fun html(title: String, body: String) = Raw("text/html; charset=utf-8",
        "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h3>$title</h3>$body</body></html>".toByteArray())

    private val routes: Map<String, (Req) -> Any> = mapOf(
        // ---- user
        "i/applogin" to { r ->
            val u = table("users").find { r.s("mobile", "username") != "" && it.s("mobile") == r.s("mobile", "username") }
            if (u != null && r.s("password") != "" && u.s("password") == r.s("password"))
                jo("jg" to 1, "tishi" to "登录成功", "logininfo" to withPic("user", u, "headerurl"))
            else jo("jg" to 0, "tishi" to "用户名或密码错误", "logininfo" to full("user", null))
        },
        "i/appwxlogin" to { r ->
            val u = table("users").find { it.s("unionid") != "" && it.s("unionid") == r.s("unionid") || it.s("openid") != "" && it.s("openid") == r.s("openid") }
                ?: if (r.s("unionid", "openid") == "") null
                else newUser(jo("unionid" to r.s("unionid"), "openid" to r.s("openid"), "nickname" to r.s("nickname"), "username" to r.s("nickname"),
                    "headerurl" to r.s("headimgurl"), "gender" to r.s("sex"), "resideprovince" to r.s("province"), "residecity" to r.s("city"),
                    "password" to "wx" + Integer.toHexString(r.s("unionid", "openid").hashCode())))
            if (u == null) jo("jg" to 0, "tishi" to "微信登录失败") else jo("jg" to 1, "tishi" to "登录成功", "logininfo" to withPic("user", u, "headerurl"))
        },
        "i/appeditprofile" to { r ->
            val u = user(r)
            if (u == null) nologin() else {
                val ks = listOf("nickname", "qq", "realname", "email", "company", "position", "bio", "interest", "gender", "residecity", "resideprovince", "birthyear", "birthmonth", "birthday").filter { r.params.containsKey(it) }
                ks.forEach { u[it] = r.s(it) }
                if (ks.isEmpty()) no("没有要修改的内容") else ok("修改成功")
            }
        },
        "i/appeditheaderimg" to { r ->
            val u = user(r); val pic = r.files["pic"]
            if (u == null) nologin() else if (pic == null || pic.isEmpty()) no("请选择头像图片") else {
                table("avatars").removeIf { it.i("uid") == u.i("uid") }
                table("avatars").add(jo("uid" to u.i("uid"), "pic" to Base64.getEncoder().encodeToString(pic)))
                u["headerurl"] = avatar(u.i("uid")); ok("头像上传成功")
            }
        },
        "i/fankuiyijian" to { r ->
            if (r.s("yijian").isBlank()) no("请填写意见")
            else { table("fankuis").add(jo("id" to nextId("fankuis"), "uid" to r.i("uid"), "yijian" to r.s("yijian"), "addtime" to now())); ok("提交成功") }
        },
        // ---- banners (all four banner calls), news
        "index/banner" to { r -> table("banners").filter { it.i("category") == r.i("type", "leixing", "category") }.sortedBy { it.i("paixu") }.map { full("banner", it) } },
        "index/zixuncat" to { _ -> table("zixuncats") },
        "index/hotwords" to { _ -> data.getAsJsonArray("hotwords") },
        "index/articlelist" to { r ->
            val kw = r.s("keyword", "words").trim(); val c = r.i("category_id")
            page(articles().filter { (c == 0 || it.i("catid") == c) && (kw == "" || listOf("title", "keywords", "summary").any { k -> it.s(k).contains(kw, true) }) }.map { art(it) }, r.i("page"))
        },
        "index/articleview" to { r ->
            val a = find("articles", "aid", r.i("aid", "news_id", "id")); val uid = r.i("uid", "user_id")
            if (a != null) {
                a["viewnum"] = a.i("viewnum") + 1
                if (uid > 0) { table("liulans").removeIf { it.i("uid") == uid && it.i("aid") == a.i("aid") }; table("liulans").add(0, jo("uid" to uid, "aid" to a.i("aid"), "addtime" to now())) }
            }
            jo("viewcontent" to art(a).also { v ->
                v["isshoucang"] = if (a != null && has("shoucangs", uid, "aid", a.i("aid"))) 0 else 1
                v["share_url"] = "${host()}/index/article/view.html?aid=${v.i("aid")}"
            })
        },
        "index/commentlist" to { r ->
            page(table("comments").filter { it.i("aid") == r.i("aid", "id") && it.s("content").contains(r.s("searchword")) }.sortedByDescending { it.i("id") }.map { comment(it) }, r.i("page"))
        },
        "index/addcomment" to { r ->
            val u = user(r); val a = find("articles", "aid", r.i("aid"))
            if (u == null) nologin() else if (a == null) no("文章不存在") else if (r.s("content").isBlank()) no("评论内容不能为空！") else {
                val c = jo("id" to nextId("comments"), "aid" to a.i("aid"), "content" to r.s("content"), "uid" to u.i("uid"), "nickname" to u.s("nickname"),
                    "addtime" to now(), "pingtai" to r.i("pingtai"), "status" to 1, "pic" to avatar(u.i("uid")))
                table("comments").add(c); a["commentcount"] = a.i("commentcount") + 1
                ok("评论成功！", "data" to comment(c))
            }
        },
        "index/delcomment" to { r ->
            val u = user(r); val c = find("comments", "id", r.i("id", "comment_id"))
            if (u == null) nologin() else if (c == null || c.i("uid") != u.i("uid")) no("不能删除这条评论！") else {
                table("comments").remove(c); table("huifus").removeIf { it.i("comment_id") == c.i("id") }
                find("articles", "aid", c.i("aid"))?.let { it["commentcount"] = maxOf(0, it.i("commentcount") - 1) }
                ok("删除成功！")
            }
        },
        "index/addcommentzan" to { r ->
            val u = user(r); val c = find("comments", "id", r.i("comment_id", "id"))
            if (u == null) nologin() else if (c == null) no("评论不存在") else if (has("commentzans", u.i("uid"), "comment_id", c.i("id"))) no("您已经点过赞了！")
            else { toggle("commentzans", u.i("uid"), "comment_id", c.i("id")); c["zan"] = c.i("zan") + 1; ok("点赞成功！") }
        },
        "index/addcommenthuifu" to { r ->
            val u = user(r); val c = find("comments", "id", r.i("comment_id"))
            if (u == null) nologin() else if (c == null) no("评论不存在") else if (r.s("content").isBlank()) no("回复内容不能为空！") else {
                val h = jo("id" to nextId("huifus"), "comment_id" to c.i("id"), "content" to r.s("content"), "uid" to u.i("uid"),
                    "nickname" to u.s("nickname"), "pic" to avatar(u.i("uid")), "addtime" to now(), "status" to 1)
                table("huifus").add(h); ok("回复成功！", "data" to h)
            }
        },
        "index/delcommenthuifu" to { r ->
            val u = user(r); val h = find("huifus", "id", r.i("huifu_id", "id"))
            if (u == null) nologin() else if (h == null || h.i("uid") != u.i("uid")) no("不能删除这条回复！") else { table("huifus").remove(h); ok("删除成功！") }
        },
        "index/addarticlezan" to { r ->
            val u = user(r); val a = find("articles", "aid", r.i("aid"))
            if (u == null) nologin() else if (a == null) no("文章不存在") else {
                val on = toggle("zans", u.i("uid"), "aid", a.i("aid")); a["zancount"] = maxOf(0, a.i("zancount") + if (on) 1 else -1)
                ok(if (on) "点赞成功！" else "取消点赞成功！", "zanshu" to a.i("zancount"))
            }
        },
        "index/addshoucang" to { r ->
            val u = user(r); val a = find("articles", "aid", r.i("aid"))
            if (u == null) nologin() else if (a == null) no("文章不存在") else ok(if (toggle("shoucangs", u.i("uid"), "aid", a.i("aid"))) "收藏成功！" else "取消收藏成功！")
        },
        "index/wodearticlelist" to { r ->
            val u = user(r)
            val aids = if (u == null) listOf() else when (r.s("act")) {
                "zan" -> table("zans").filter { it.i("uid") == u.i("uid") }.map { it.i("aid") }
                "shoucang" -> table("shoucangs").filter { it.i("uid") == u.i("uid") }.map { it.i("aid") }
                "liulan" -> table("liulans").filter { it.i("uid") == u.i("uid") }.map { it.i("aid") }
                "comment" -> table("comments").filter { it.i("uid") == u.i("uid") }.sortedByDescending { it.i("id") }.map { it.i("aid") }.distinct()
                else -> listOf()
            }
            page(aids.mapNotNull { find("articles", "aid", it) }.map { art(it) }, r.i("page"))
        },
        // ---- video, live, accounts
        "index/shipincat" to { _ ->
            table("shipincats").sortedBy { it.i("paixu") }.map { c -> jo("id" to c.i("id"), "name" to c.s("name"), "pid" to c.i("pid"), "paixu" to c.i("paixu"),
                "list" to table("shipins").filter { it.i("cat_id") == c.i("id") }.map { full("shipin", it) }) }
        },
        "zhibo/appzhibolist" to { r ->
            val kw = r.s("keywords").trim(); val c = r.i("category_id"); val p = r.i("p").coerceAtLeast(1); val n = perPage()
            val l = table("zhibos").filter { (c == 0 || it.i("category_id") == c) && (kw == "" || it.s("name").contains(kw) || it.s("keywords").contains(kw)) }.sortedBy { it.i("paixu") }
            jo("count" to l.size, "p" to p, "list" to l.drop((p - 1) * n).take(n).map { full("zhibo", it) })
        },
        "index/yulehaocat" to { _ -> table("yulehaocats") },
        "index/yulehaolist" to { r ->
            page(table("ruzhus").filter { r.i("cat_id") == 0 || it.i("cat_id") == r.i("cat_id") }.map { ruzhuView(it, r.i("uid")) }, r.i("page"))
        },
        "index/ruzhucat" to { _ -> table("ruzhucats") },
        "index/ruzhuview" to { r ->
            val z = find("ruzhus", "id", r.i("ruzhu_id", "id")); if (z == null) jo("ruzhuview" to full("ruzhu", null), "isfollow" to 1) else ruzhuView(z, r.i("uid", "user_id"))
        },
        "index/ruzhuzixunlist" to { r -> page(articles().filter { it.i("ruzhu_id") == r.i("ruzhu_id") }.map { art(it) }, r.i("page")) },
        "index/addruzhufollow" to { r ->
            val u = user(r); val z = find("ruzhus", "id", r.i("ruzhu_id"))
            if (u == null) nologin() else if (z == null) no("账号不存在") else {
                val on = toggle("follows", u.i("uid"), "ruzhu_id", z.i("id")); z["follow"] = maxOf(0, z.i("follow") + if (on) 1 else -1)
                ok(if (on) "关注成功！" else "取消关注成功！")
            }
        },
        "index/wodefollowlist" to { r ->
            val u = user(r)
            page(if (u == null) listOf() else table("follows").filter { it.i("uid") == u.i("uid") }.mapNotNull { find("ruzhus", "id", it.i("ruzhu_id")) }.map { ruzhu(it) }, r.i("page"))
        },
        // ---- messages
        "index/xiaoxilist" to { r ->
            val u = user(r); val p = r.i("page", "p").coerceAtLeast(1); val n = perPage()
            val l = if (u == null) listOf() else table("xiaoxis").filter { it.i("t_uid") == u.i("uid") && it.i("type") !in listOf(3, 4) }.sortedByDescending { it.i("addtime") }
            jo("count" to l.size, "p" to p, "tishi" to if (u == null) "请先登录！" else "", "list" to l.drop((p - 1) * n).take(n).map { xiaoxi(it) })
        },
        "index/xiaoxiview" to { r ->
            // the message by its id and its receiver's uid, taken in either order
            val a = r.i("id", "message_id"); val b = r.i("uid", "user_id")
            val x = table("xiaoxis").find { it.i("id") == a && it.i("t_uid") == b } ?: table("xiaoxis").find { it.i("id") == b && it.i("t_uid") == a }
            val u = x?.let { find("users", "uid", it.i("t_uid")) }
            if (x == null || u == null || u.s("password") != r.s("password")) no("消息不存在") else { x["isnew"] = 1; ok("已读") }
        },
        "shop/maijiaxiaoxi" to { r ->
            val u = user(r); val t = r.i("touid")
            page(if (u == null) listOf() else table("xiaoxis").filter { it.i("type") in listOf(3, 4) && (it.i("f_uid") == u.i("uid") && it.i("t_uid") == t || it.i("f_uid") == t && it.i("t_uid") == u.i("uid")) }
                .sortedBy { it.i("addtime") }.map { xiaoxi(it) }, r.i("page"), r.i("page_count").takeIf { it > 0 } ?: perPage())
        },
        "shop/addxiaoxi" to { r ->
            val u = user(r)
            if (u == null) nologin() else if (r.s("content").isBlank()) no("消息内容不能为空！") else {
                val x = jo("id" to nextId("xiaoxis"), "f_uid" to u.i("uid"), "t_uid" to r.i("touid"), "type" to 3, "content" to r.s("content"), "addtime" to now(), "ispush" to 1)
                table("xiaoxis").add(x); ok("发送成功！", "data" to xiaoxi(x))
            }
        },
        // ---- shop
        "shop/shoptype" to { _ -> table("shoptypes").sortedBy { it.i("paixu") }.map { full("shoptype", it) } },
        "shop/shangpinlist" to { r ->
            val kw = r.s("keyword").trim(); val t = r.i("type_id"); val tj = r.s("tuijian").trim()
            page(table("shangpins").filter { (t == 0 || it.i("type_id") == t) && (kw == "" || it.s("name").contains(kw)) && (tj == "" || it.s("tuijian").split(",").contains(tj)) }
                .map { shangpin(it.i("id")) }, r.i("page"), r.i("page_count").takeIf { it > 0 } ?: perPage())
        },
        "shop/shangpinview" to { r ->
            val s = find("shangpins", "id", r.i("id", "shangpin_id"))
            if (s == null) no("商品不存在", "find" to full("shangpin", null)) else { s["view"] = s.i("view") + 1; ok("", "find" to shangpin(s.i("id"))) }
        },
        "shop/addshopcart" to { r ->
            val u = user(r); val s = find("shangpins", "id", r.i("shangpin_id", "id"))
            if (u == null) nologin() else if (s == null) no("商品不存在") else {
                val c = table("carts").find { it.i("uid") == u.i("uid") && it.i("shangpin_id") == s.i("id") }
                if (c != null) { c["shuoliang"] = c.i("shuoliang") + 1; c["updatetime"] = now() }
                else table("carts").add(jo("id" to nextId("carts"), "uid" to u.i("uid"), "shangpin_id" to s.s("id"), "shuoliang" to 1, "addtime" to now(), "status" to 1, "updatetime" to now()))
                ok("加入购物车成功！")
            }
        },
        "shop/shopcart" to { r ->
            val u = user(r)
            if (u == null) jo("status" to 0, "tishi" to "请先登录！", "data" to JsonArray())
            else ok("", "data" to table("carts").filter { it.i("uid") == u.i("uid") }.map { full("cart", it).also { c -> c["shangpin"] = shangpin(it.i("shangpin_id")) } })
        },
        "shop/delshopcart" to { r ->
            val u = user(r)
            if (u == null) nologin() else if (table("carts").removeIf { it.i("uid") == u.i("uid") && it.i("id") == r.i("id", "shopping_cart_id", "shopcart_id") }) ok("删除成功！") else no("购物车里没有这件商品")
        },
        "shop/kehudizhi" to { r -> user(r)?.let { dizhilist(it.i("uid")) } ?: nologin().also { it["dizhilist"] = JsonArray() } },
        "shop/addkehudizhi" to { r ->
            val u = user(r); val id = r.i("id", "dizhi_id", "shouhuodizhi_id")
            val name = r.s("kehuname", "shouhuoren"); val tel = r.s("kehudianhua", "shouhuoren_dianhua"); val addr = r.s("kehudizhi", "youbian_dizhi")
            val old = table("dizhis").find { id != 0 && it.i("id") == id && it.i("uid") == u?.i("uid") }
            if (u == null) nologin().also { it["dizhilist"] = JsonArray() }
            else if (name.isBlank() || tel.isBlank() || addr.isBlank()) no("请填写完整的收货信息", "dizhilist" to JsonArray())
            else if (id != 0 && old == null) no("地址不存在", "dizhilist" to JsonArray())
            else {
                val d = old ?: jo("id" to nextId("dizhis"), "uid" to u.i("uid"), "status" to 1)
                table("dizhis").remove(d); d["kehuname"] = name; d["kehudianhua"] = tel; d["kehudizhi"] = addr; d["addtime"] = now()
                table("dizhis").add(0, d); dizhilist(u.i("uid")).also { it["tishi"] = "保存成功！" }
            }
        },
        "shop/delkehudizhi" to { r ->
            val u = user(r)
            if (u == null) nologin() else if (table("dizhis").removeIf { it.i("uid") == u.i("uid") && it.i("id") == r.i("dizhi_id", "id") }) ok("删除成功！") else no("地址不存在")
        },
        "shop/addgoumaijilu" to { r ->
            val u = user(r); val d = find("dizhis", "id", r.i("dizhi_id", "shouhuodizhi_id"))
            val ids = r.s("shangpin_id", "shangpinId").split(",").map { it.trim() }.filter { it != "" }
            val seller = find("users", "uid", r.i("maijiauid", "isModleHeji"))
            if (u == null) nologin().also { it["jiaoyi_id"] = 0 }
            else if (ids.isEmpty() || ids.any { find("shangpins", "id", it.toIntOrNull() ?: 0) == null }) no("商品不存在", "jiaoyi_id" to 0)
            else if (d == null || d.i("uid") != u.i("uid")) no("请选择收货地址", "jiaoyi_id" to 0)
            else {
                val id = nextId("jiaoyis")
                table("jiaoyis").add(jo("id" to id, "uid" to u.i("uid"), "nickname" to u.s("nickname"), "shangpin_id" to ids.joinToString(","),
                    "shuliang" to r.s("shuliang").ifEmpty { "1" }, "jine" to r.f("jine", "zongjine"), "kuaidifei" to r.f("kuaidifei", "yunfei"),
                    "dizhi_id" to d.i("id"), "kehudizhi" to d.deepCopy(), "lxdh" to r.s("lxdh", "shouhuoren_dianhua").ifEmpty { d.s("kehudianhua") }, "liuyan" to r.s("liuyan", "beizhu"),
                    "maijiauid" to (seller?.i("uid") ?: 0), "maijianickname" to (seller?.s("nickname") ?: ""), "addtime" to now(), "trade_no" to "T%08d".format(id)))
                ok("下单成功！", "jiaoyi_id" to id)
            }
        },
        "shop/jiaoyiview" to { r ->
            val u = user(r); val j = find("jiaoyis", "id", r.i("jiaoyi_id", "id"))
            if (u == null) nologin().also { it["find"] = jiaoyi(JsonObject()) }
            else if (j == null || u.i("uid") != j.i("uid") && u.i("uid") != j.i("maijiauid")) no("订单不存在", "find" to jiaoyi(JsonObject()))
            else ok("", "find" to jiaoyi(j))
        },
        "shop/wodejiaoyi" to { r -> orders(r, "uid") },
        "shop/maijiajiaoyi" to { r -> orders(r, "maijiauid") },
        // ---- index ("zhishu", weibo base)
        "zhishu/typelist" to { _ -> table("zhishutypes") },
        "zhishu/list" to { r -> table("zhishus").filter { it.i("zhishu_id") == r.i("id", "zhishu_id", "c_id") }.sortedByDescending { it.i("zhishu") } },
        // ---- devices and pushes (path params: /key/value/...)
        "server/androidshebeizhuce" to { r ->
            val id = r.s("androidsbid")
            if (id == "") no("设备号为空") else {
                table("devices").removeIf { it.s("androidsbid") == id }
                table("devices").add(jo("androidsbid" to id, "uid" to r.i("dquid"), "addtime" to now())); ok("设备注册成功")
            }
        },
        "index/getdefaultpush" to { _ -> data.getAsJsonObject("defaultpush") },
        "server/androidpush" to { r ->
            val uid = table("devices").find { it.s("androidsbid") == r.s("shebeizhuce_id") }?.i("uid") ?: 0
            val lines = table("xiaoxis").filter { it.i("ispush") == 0 && (it.i("t_uid") == 0 || uid != 0 && it.i("t_uid") == uid) }.joinToString("") {
                "data:" + gson.toJson(jo("id" to it.i("id"), "title" to it.s("title"), "content" to it.s("content"), "type" to it.s("type"),
                    "event_id" to it.s("event_id"), "aid" to it.s("aid"), "xiaoxi_id" to it.s("id"))) + "\n\n"
            }
            Raw("text/event-stream; charset=utf-8", lines.toByteArray())
        },
        "server/updatepush" to { r -> find("xiaoxis", "id", r.i("id"))?.let { it["ispush"] = 1; ok("已推送") } ?: no("消息不存在") },
        // ---- files and pages
        "version.xml" to { _ ->
            Raw("text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n" +
                data.getAsJsonObject("version").entrySet().joinToString("") { (k, v) -> "  <$k>${v.asString}</$k>\n" } + "</update>\n").toByteArray())
        },
        "avatar.php" to { r -> Raw("image/jpeg", table("avatars").find { it.i("uid") == r.i("uid") }?.let { Base64.getDecoder().decode(it.s("pic")) } ?: PNG) },
        "index/dynamic" to { r -> html(data.getAsJsonObject("pages").s(r.s("id")).ifEmpty { "页面不存在" }, "") },
        "index/shipin" to { r -> find("shipins", "id", r.i("id"))?.let { v -> html(v.s("name"), if (r.parts.last().startsWith("contentcomment")) "暂无评论" else v.s("content")) } ?: html("视频不存在", "") },
        // ---- WeChat sign-in stand-in (api.weixin.qq.com/sns/...)
        "sns/oauth2" to { r ->
            val code = r.s("code")
            // Unlike WeChat's sns/oauth2/access_token, appid, secret and grant_type are ignored
            // here, and any non-empty code is accepted as often as it is sent, while WeChat takes
            // a code only once. Every call adds another row to wxtokens. The token, refresh token,
            // openid and unionid are the code with a prefix: code abc gives at_abc, rt_abc, o_abc
            // and u_abc.
            if (code == "") jo("errcode" to 40029, "errmsg" to "invalid code") else {
                val t = jo("access_token" to "at_$code", "expires_in" to 7200, "refresh_token" to "rt_$code", "openid" to "o_$code", "scope" to "snsapi_userinfo", "unionid" to "u_$code")
                table("wxtokens").add(t); t
            }
        },
        "sns/userinfo" to { r ->
            val t = table("wxtokens").find { it.s("access_token") == r.s("access_token") && it.s("openid") == r.s("openid") }
            // Unlike WeChat, the token found here never expires, although expires_in said 7200
            // seconds. Apart from openid and unionid, the profile is not a real account's: sex,
            // province, city and country are fixed, the nickname ends with the openid's last four
            // characters, and headimgurl is a path on the configured host rather than a WeChat
            // image address.
            if (t == null) jo("errcode" to 40001, "errmsg" to "invalid credential")
            else jo("openid" to t.s("openid"), "unionid" to t.s("unionid"), "nickname" to "微信用户" + t.s("openid").takeLast(4), "sex" to 1,
                "province" to "广东", "city" to "广州", "country" to "中国", "headimgurl" to "${host()}/uploads/wx/${t.s("openid")}.png")
        },
    )

    private fun handle(x: HttpExchange) {
        val res: Any = try {
            val path = x.requestURI.path.trim('/').removePrefix("api/").removePrefix("weibo/").trim('/')
            val parts = path.split("/")
            val key = if (path in routes) path else parts.take(2).joinToString("/")
            val params = HashMap<String, String>(); val files = HashMap<String, ByteArray>()
            if (key in routes) parts.drop(2).chunked(2).filter { it.size == 2 }.forEach { (k, v) -> params[k] = v } // ThinkPHP path params
            form(x.requestURI.rawQuery, params)
            val body = x.requestBody.readBytes(); val ct = x.requestHeaders.getFirst("Content-Type") ?: ""
            val boundary = Regex("boundary=\"?([^\";]+)").find(ct)?.groupValues?.get(1)
            if (ct.startsWith("multipart/") && boundary != null) multipart(body, boundary, params, files)
            else if (body.isNotEmpty() && !ct.contains("json")) form(String(body, Charsets.UTF_8), params)
            val h = routes[key]
            when {
                h != null -> synchronized(this) { h(Req(parts, params, files)) }
                Regex(".*\\.(jpe?g|png|gif|webp)").matches(path) -> Raw("image/png", PNG)
                path.endsWith(".html") -> html(path.substringAfterLast('/'), "")
                path.endsWith(".m3u8") -> Raw("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-ENDLIST\n".toByteArray())
                path.endsWith(".apk") -> Raw("application/vnd.android.package-archive", "apk".toByteArray())
                else -> Raw("404", "{\"status\":0,\"tishi\":\"no route: $path\"}".toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace(); Raw("500", "{\"status\":0,\"tishi\":\"${e.javaClass.simpleName}\"}".toByteArray())
        }
        val raw = res as? Raw ?: Raw("application/json; charset=utf-8", gson.toJson(res).toByteArray())
        val code = raw.type.toIntOrNull() ?: 200
        x.responseHeaders.set("Content-Type", if (code == 200) raw.type else "application/json; charset=utf-8")
        x.sendResponseHeaders(code, raw.bytes.size.toLong().takeIf { it > 0 } ?: -1)
        if (raw.bytes.isNotEmpty()) x.responseBody.use { it.write(raw.bytes) }
        x.close()
    }

    private fun form(s: String?, params: MutableMap<String, String>) = s?.split("&")?.filter { it.contains("=") }?.forEach {
        fun dec(v: String) = try { URLDecoder.decode(v, "UTF-8") } catch (e: IllegalArgumentException) { v }
        params[dec(it.substringBefore("="))] = dec(it.substringAfter("="))
    }

    private fun multipart(body: ByteArray, boundary: String, params: MutableMap<String, String>, files: MutableMap<String, ByteArray>) {
        for (part in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
            val i = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val head = part.substring(0, i)
            val name = Regex("(?<!file)name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val bytes = part.substring(i + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            if (head.contains("filename=")) files[name] = bytes else params[name] = String(bytes, Charsets.UTF_8)
        }
    }

    companion object {
        private const val PASS = "stubserver"
        val PNG: ByteArray = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")

        fun start(port: Int = 0, dataFile: File = File("stubs/server/data.json")): StubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val s = StubServer(http, dataFile)
            s.https.httpsConfigurator = HttpsConfigurator(s.sslContext())
            for (h in listOf(http, s.https)) {
                h.createContext("/") { s.handle(it) }
                h.executor = Executors.newCachedThreadPool { r -> Thread(r, "stubserver").apply { isDaemon = true } }
                h.start()
            }
            s.front = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
            daemon { while (!s.front.isClosed) try { val c = s.front.accept(); daemon { try { s.serve(c) } catch (_: Exception) { c.close() } } } catch (_: Exception) { } }
            return s
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(args.getOrNull(0)?.toInt() ?: 0)
            println(s.port)
            Thread.currentThread().join()
        }
    }
}
