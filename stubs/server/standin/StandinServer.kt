package standin

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread

/**
 * 替身：app 的后端（UrlConfig.appBaseUrl 和 Volley 里的各个占位主机）和微博 m.weibo.cn 在这里拿不到，
 * 这是一个在本机回环端口上的小服务器。运行 app 的 JVM 把 http(s).proxyHost/Port 指到这里，
 * 所以不管请求写的是哪个主机，都到这里来，按路径分派给 [Backend]。
 * https 走代理的 CONNECT 隧道：用构建时生成的密钥（javax.net.ssl.trustStore 指的那个文件，运行的 JVM 也信任它）
 * 在隧道里做 TLS 服务端。
 */
class StandinServer(val port: Int, dataDir: File = File("stubs/server/data")) {

    val backend = Backend(dataDir)
    private var serverSocket: ServerSocket? = null

    private val tls: SSLContext? by lazy {
        val path = System.getProperty("javax.net.ssl.trustStore") ?: return@lazy null
        val password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { FileInputStream(path).use { load(it, password) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        // 默认的 TLS 实现（Robolectric 里是它装上的 Conscrypt），和 app 这边一样
        SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    fun start(): StandinServer {
        val socket = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
        serverSocket = socket
        thread(isDaemon = true, name = "standin-$port") {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) {
                    try {
                        client.use { serve(it) }
                    } catch (e: Exception) {
                        System.err.println("[替身] $e")
                    }
                }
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
        val headers = readHeaders(input) ?: return
        // Unlike a real HTTP proxy, a CONNECT is never forwarded to the named host. The tunnel is
        // answered here with 200. When javax.net.ssl.trustStore is not set, it is then closed
        // without any TLS. Otherwise TLS is served inside it with the trust store's own key,
        // whatever host was asked for.
        if (method == "CONNECT") {
            // https：先答应隧道，再在隧道里做 TLS，里面是一个普通的请求
            socket.getOutputStream().apply { write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray()); flush() }
            val context = tls ?: return
            val host = target.substringBefore(':')
            (context.socketFactory.createSocket(socket, host, socket.port, false) as SSLSocket).use { ssl ->
                ssl.useClientMode = false
                serve(ssl)
            }
            return
        }
        val body = readBody(input, headers)
        // 代理请求的目标是完整 URL（http://host/app/...），直连和隧道里只有路径
        val pathAndQuery = if (target.contains("://")) "/" + target.substringAfter("://").substringAfter('/', "") else target
        val params = LinkedHashMap<String, String>()
        val files = HashMap<String, ByteArray>()
        parseForm(pathAndQuery.substringAfter('?', ""), params)
        val type = headers["content-type"] ?: ""
        when {
            type.startsWith("application/x-www-form-urlencoded") -> parseForm(String(body, Charsets.UTF_8), params)
            type.startsWith("multipart/form-data") -> parseMultipart(body, type.substringAfter("boundary=").trim('"'), params, files)
        }
        val path = pathAndQuery.substringBefore('?').split('/').joinToString("/") { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        val answer = backend.handle(path, params, files)
        val bytes = answer?.body ?: "{\"status\":0,\"tishi\":\"not found\"}".toByteArray()
        val out = socket.getOutputStream()
        // Each connection carries only one request and is answered with Connection: close. A path
        // the backend does not know gets a 404 with a JSON body instead of reaching any real host.
        out.write(("HTTP/1.1 ${if (answer == null) "404 Not Found" else "200 OK"}\r\n" +
            "Content-Type: ${answer?.type ?: "application/json; charset=utf-8"}\r\n" +
            "Content-Length: ${bytes.size}\r\nConnection: close\r\n\r\n").toByteArray())
        out.write(bytes)
        out.flush()
    }

    private fun readHeaders(input: InputStream): Map<String, String>? {
        val headers = HashMap<String, String>()
        while (true) {
            val line = readLine(input) ?: return null
            if (line.isEmpty()) return headers
            val i = line.indexOf(':')
            if (i > 0) headers[line.substring(0, i).trim().lowercase()] = line.substring(i + 1).trim()
        }
    }

    /** Content-Length 或分块传输的请求体 */
    private fun readBody(input: InputStream, headers: Map<String, String>): ByteArray {
        if (headers["transfer-encoding"]?.contains("chunked") == true) {
            val body = ByteArrayOutputStream()
            while (true) {
                val size = readLine(input)?.substringBefore(';')?.trim()?.toIntOrNull(16) ?: break
                if (size == 0) break
                body.write(readFully(input, size))
                readLine(input)
            }
            return body.toByteArray()
        }
        return readFully(input, headers["content-length"]?.toInt() ?: 0)
    }

    private fun readFully(input: InputStream, size: Int): ByteArray {
        val bytes = ByteArray(size)
        var read = 0
        while (read < size) {
            val n = input.read(bytes, read, size - read)
            if (n < 0) break
            read += n
        }
        return bytes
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

    /** multipart/form-data：有 filename 的部分是文件，其他是文本参数 */
    private fun parseMultipart(body: ByteArray, boundary: String, params: MutableMap<String, String>, files: MutableMap<String, ByteArray>) {
        // ISO-8859-1 一个字节对一个字符，切开后再按字节取回
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary").drop(1)) {
            if (part.startsWith("--")) break
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            if (head.contains("filename=")) files[name] = content else params[name] = String(content, Charsets.UTF_8)
        }
    }
}
