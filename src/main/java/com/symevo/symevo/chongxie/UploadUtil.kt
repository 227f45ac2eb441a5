/*
 * Sends a multipart/form-data POST in one blocking call: each text field and each file becomes a
 * part separated by a random boundary, and the response body comes back as a UTF-8 string. Any
 * status other than 200 throws an IOException, and the connection is closed on every path. Each
 * call opens its own connection, so the object holds no shared state beyond constants.
 */
package com.symevo.symevo.chongxie

import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * multipart/form-data 上传：表单字段加文件，返回服务器的响应内容
 */
object UploadUtil {

    private const val LINE_END = "\r\n"
    private const val PREFIX = "--"

    @Throws(IOException::class)
    fun post(url: String, params: Map<String, String?>, files: Map<String, File>): String {
        // A random UUID as the boundary makes it unlikely that the delimiter appears inside field
        // or file content.
        val boundary = UUID.randomUUID().toString()
        val conn = URL(url).openConnection() as HttpURLConnection
        // Connecting and reading each time out after 10 seconds with an exception.
        conn.readTimeout = 10 * 1000
        conn.connectTimeout = 10 * 1000
        conn.doInput = true
        conn.doOutput = true
        conn.useCaches = false
        conn.requestMethod = "POST"
        conn.setRequestProperty("Connection", "keep-alive")
        conn.setRequestProperty("Charset", "UTF-8")
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=$boundary")
        try {
            // use closes the request stream once the parts are written, before the response is
            // read.
            DataOutputStream(conn.outputStream).use { out ->
                // 表单字段
                for ((key, value) in params) {
                    val sb = StringBuilder()
                    sb.append(PREFIX).append(boundary).append(LINE_END)
                    sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_END)
                    sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END)
                    sb.append(LINE_END)
                    // A null field value is sent as an empty part body.
                    sb.append(value ?: "").append(LINE_END)
                    out.write(sb.toString().toByteArray(Charsets.UTF_8))
                }
                // 文件
                for ((key, file) in files) {
                    val sb = StringBuilder()
                    sb.append(PREFIX).append(boundary).append(LINE_END)
                    sb.append("Content-Disposition: form-data; name=\"").append(key)
                        .append("\"; filename=\"").append(file.name).append("\"").append(LINE_END)
                    sb.append("Content-Type: application/octet-stream").append(LINE_END)
                    sb.append(LINE_END)
                    out.write(sb.toString().toByteArray(Charsets.UTF_8))
                    // File bytes are copied raw after the part headers; the CRLF after them ends
                    // the part.
                    file.inputStream().use { it.copyTo(out) }
                    out.write(LINE_END.toByteArray(Charsets.UTF_8))
                }
                // The closing delimiter is the boundary with a trailing "--", which ends the
                // multipart body.
                out.write((PREFIX + boundary + PREFIX + LINE_END).toByteArray(Charsets.UTF_8))
                out.flush()
            }
            val code = conn.responseCode
            // Any other code, including other 2xx codes, throws, so callers only get a body for
            // 200.
            if (code != HttpURLConnection.HTTP_OK) {
                throw IOException("上传失败，响应码：$code")
            }
            return conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            // Runs after both a returned body and a thrown exception.
            conn.disconnect()
        }
    }
}
