/*
 * Reads fields of the parsed map by node name; a missing key gives null, except versionName, which
 * gives an empty string.
 */
package update

/**
 * version.xml 的内容：根节点下各子节点的文字，按节点名保存。
 * title 里放的是新安装包的下载地址（作为下载地址传给版本对话框）
 */
class UpdateInfo(private val values: Map<String, String>) {

    /** 新版本号（整数） */
    fun versionCode(): String? = values["versionCode"]

    /** 新版本名 */
    fun versionName(): String = values["versionName"] ?: ""

    fun title(): String? = values["title"]

    /** 更新说明 */
    fun description(): String? = values["description"]
}
