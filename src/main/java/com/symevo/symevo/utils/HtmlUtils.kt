/*
 * Builds a full HTML page around a body fragment. The head holds the charset meta, a non-scalable
 * mobile viewport and one stylesheet link per css entry; script tags follow the content.
 */
package com.symevo.symevo.utils

/**
 * 把文章正文包成完整的 HTML 页面（引入样式表和脚本），供 WebView.loadData 使用
 */
object HtmlUtils {

    fun structHtml(content: String, css: ArrayList<String>, js: ArrayList<String>, encoding: String): String {
        val sb = StringBuilder()
        sb.append("<!DOCTYPE html><html><head>")
        sb.append("<meta charset=\"").append(encoding).append("\">")
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">")
        // Entries are inserted exactly as given; an empty list adds no link tags.
        for (href in css) {
            sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(href).append("\">")
        }
        sb.append("</head><body>")
        sb.append(content)
        // Scripts come after the content so they run once the body elements exist.
        for (src in js) {
            sb.append("<script type=\"text/javascript\" src=\"").append(src).append("\"></script>")
        }
        sb.append("</body></html>")
        return sb.toString()
    }
}
