package standin

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URLDecoder
import kotlin.concurrent.thread

/**
 * 替身：app 的后端（UrlConfig.appBaseUrl 和 Volley 里的各个占位主机）在这里拿不到，
 * 这是一个在本机回环端口上的小服务器。运行 app 的 JVM 把 http(s).proxyHost/Port 指到这里，
 * 所以不管请求写的是哪个主机，都到这里来，按路径分派给 [Backend]。
 */
class StandinServer(val port: Int, dataDir: File = File("stubs/server/data")) {

    val backend = Backend(dataDir)
    private var serverSocket: ServerSocket? = null

    fun start(): StandinServer {
        val socket = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
        serverSocket = socket
        thread(isDaemon = true, name = "standin-$port") {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { client.use { serve(it) } }
            }
        }
        return this
    }

    fun stop() {
        serverSocket?.close()
        serverSocket = null
    }

    private fun serve(socket: Socket) {
        val input = BufferedInputStream(socket.getInputStream())
        val requestLine = readLine(input) ?: return
        val (method, target) = requestLine.split(" ").let { it[0] to it[1] }
        val headers = HashMap<String, String>()
        while (true) {
            val line = readLine(input) ?: return
            if (line.isEmpty()) break
            val i = line.indexOf(':')
            if (i > 0) headers[line.substring(0, i).trim().lowercase()] = line.substring(i + 1).trim()
        }
        val body = ByteArray(headers["content-length"]?.toInt() ?: 0)
        var read = 0
        while (read < body.size) {
            val n = input.read(body, read, body.size - read)
            if (n < 0) break
            read += n
        }
        // 代理请求的目标是完整 URL（http://host/app/...），直连时只有路径
        val uri = URI(target)
        val params = LinkedHashMap<String, String>()
        parseForm(uri.rawQuery, params)
        if (headers["content-type"]?.startsWith("application/x-www-form-urlencoded") == true) {
            parseForm(String(body, Charsets.UTF_8), params)
        }
        val answer = backend.handle(method, uri.path ?: "/", params)
        val out = socket.getOutputStream()
        val bytes = (answer ?: "{\"status\":0,\"tishi\":\"not found\"}").toByteArray(Charsets.UTF_8)
        val status = if (answer == null) "404 Not Found" else "200 OK"
        out.write(("HTTP/1.1 $status\r\nContent-Type: application/json; charset=utf-8\r\n" +
                "Content-Length: ${bytes.size}\r\nConnection: close\r\n\r\n").toByteArray())
        out.write(bytes)
        out.flush()
    }

    private fun readLine(input: InputStream): String? {
        val line = ByteArrayOutputStream()
        while (true) {
            val c = input.read()
            if (c < 0) return if (line.size() == 0) null else line.toString("UTF-8")
            if (c == '\n'.code) return line.toString("UTF-8").trimEnd('\r')
            line.write(c)
        }
    }

    private fun parseForm(form: String?, into: MutableMap<String, String>) {
        if (form.isNullOrEmpty()) return
        for (pair in form.split('&')) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val key = if (i < 0) pair else pair.substring(0, i)
            val value = if (i < 0) "" else pair.substring(i + 1)
            into[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
    }
}
