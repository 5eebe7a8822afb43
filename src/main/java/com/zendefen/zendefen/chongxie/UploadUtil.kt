/*
 * Sends text fields and files in one multipart/form-data POST over HttpURLConnection and returns
 * the reply body. post writes every field part, then every file part, then the closing boundary.
 * Only after that does it read the status code, so the request body is complete before any
 * response is read.
 */
package com.zendefen.zendefen.chongxie

import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * 表单上传：文字参数和文件一起按 multipart/form-data POST，返回服务器的应答
 */
object UploadUtil {

    /**
     * Multipart headers and boundary lines must end with CRLF.
     */
    private const val LINE_END = "\r\n"

    @Throws(IOException::class)
    fun post(url: String, params: Map<String, String?>, files: Map<String, File>): String? {
        // A random UUID as the boundary is unlikely to appear inside any field or file content.
        val boundary = UUID.randomUUID().toString()
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.readTimeout = 10 * 1000
        conn.connectTimeout = 10 * 1000
        conn.doInput = true
        conn.doOutput = true
        conn.useCaches = false
        conn.requestMethod = "POST"
        conn.setRequestProperty("Charset", "UTF-8")
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        //写出或读回出错时也断开连接
        try {
            val out = DataOutputStream(conn.outputStream)
            for ((name, value) in params) {
                // A null value is sent as an empty field.
                out.write(("--$boundary$LINE_END" +
                        "Content-Disposition: form-data; name=\"$name\"$LINE_END" +
                        "Content-Type: text/plain; charset=UTF-8$LINE_END$LINE_END" +
                        (value ?: "") + LINE_END).toByteArray(Charsets.UTF_8))
            }
            for ((name, file) in files) {
                out.write(("--$boundary$LINE_END" +
                        "Content-Disposition: form-data; name=\"$name\"; filename=\"${file.name}\"$LINE_END" +
                        "Content-Type: application/octet-stream$LINE_END$LINE_END").toByteArray(Charsets.UTF_8))
                // File bytes are streamed straight into the request; use closes only the file
                // stream, not out.
                file.inputStream().use { it.copyTo(out) }
                out.write(LINE_END.toByteArray())
            }
            out.write("--$boundary--$LINE_END".toByteArray())
            out.flush()
            out.close()
            val code = conn.responseCode
            // Replies of 400 and up come from errorStream, because reading inputStream for those
            // codes throws.
            val body = (if (code < 400) conn.inputStream else conn.errorStream)?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
            // Only 200 yields the body; for example, 201 or 500 returns null even though a body
            // was read.
            return if (code == HttpURLConnection.HTTP_OK) body else null
        } finally {
            conn.disconnect()
        }
    }
}
