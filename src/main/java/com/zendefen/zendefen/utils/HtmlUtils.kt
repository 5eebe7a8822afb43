/*
 * Wraps body content in one HTML page: a charset meta tag, a fixed mobile viewport, then one
 * stylesheet link and one script tag per address, in list order.
 */
package com.zendefen.zendefen.utils

object HtmlUtils {

    //把正文和它的 css、js 地址拼成完整的 html 页面
    fun structHtml(content: String?, css: ArrayList<String>, js: ArrayList<String>, charset: String): String {
        val html = StringBuilder()
        html.append("<!DOCTYPE html><html><head><meta charset=\"").append(charset).append("\">")
        html.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">")
        for (href in css) {
            html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(href).append("\">")
        }
        for (src in js) {
            html.append("<script type=\"text/javascript\" src=\"").append(src).append("\"></script>")
        }
        // A null body becomes an empty body.
        html.append("</head><body>").append(content ?: "").append("</body></html>")
        return html.toString()
    }
}
