/*
 * Sends things out of the app. Text goes to the clipboard, images become content Uris through a
 * FileProvider, and Uris with text go to the Weibo app by a targeted intent. Web pages go to
 * WeChat through its SDK. imageViewToUri turns what an ImageView shows into a Bitmap and passes it
 * to bitmapToUri. bitmapToUri writes a PNG under the cache directory's share folder and returns
 * the kind of Uri shareToWeibo sends.
 */
package share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import java.io.FileOutputStream

/**
 * 分享：复制链接、图片转成可分享的 Uri、分享到微博、网页分享到微信
 */
object ShareUtil {

    /**
     * Must match the authority of the app's declared FileProvider, or getUriForFile throws.
     */
    private const val AUTHORITY = "com.symevo.symevo.fileprovider"
    private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    private const val WEIBO_PACKAGE = "com.sina.weibo"

    /** 复制文字到剪贴板 */
    fun copyToClipboard(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /** ImageView 当前显示的图片 → Uri */
    fun imageViewToUri(context: Context, imageView: ImageView): Uri {
        val drawable = imageView.drawable
        // A BitmapDrawable's own bitmap is reused; any other drawable is drawn onto a new bitmap.
        val bitmap = if (drawable is BitmapDrawable && drawable.bitmap != null) {
            drawable.bitmap
        } else {
            // Without an intrinsic size (a color drawable reports -1) the view size is used, at
            // least 1, because createBitmap rejects 0.
            val w = if (drawable != null && drawable.intrinsicWidth > 0) drawable.intrinsicWidth else Math.max(imageView.width, 1)
            val h = if (drawable != null && drawable.intrinsicHeight > 0) drawable.intrinsicHeight else Math.max(imageView.height, 1)
            val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            // With no drawable the result is a blank transparent bitmap.
            if (drawable != null) {
                val canvas = Canvas(b)
                drawable.setBounds(0, 0, w, h)
                drawable.draw(canvas)
            }
            b
        }
        return bitmapToUri(context, bitmap)
    }

    /** Bitmap 存到缓存目录的 share/ 下，返回 FileProvider 的 Uri */
    fun bitmapToUri(context: Context, bitmap: Bitmap): Uri {
        val dir = File(context.cacheDir, "share")
        dir.mkdirs()
        // Time and hash keep file names apart, so an earlier share's file is not overwritten;
        // nothing here deletes old files.
        val file = File(dir, "share_" + System.currentTimeMillis() + "_" + bitmap.hashCode() + ".png")
        // PNG is lossless, so the quality 100 has no effect; use closes the stream even if
        // compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileProvider.getUriForFile(context, AUTHORITY, file)
    }

    /** 图片和文字分享到微博客户端 */
    fun shareToWeibo(activity: Activity, uris: ArrayList<Uri>, text: String) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.setPackage(WEIBO_PACKAGE)
        intent.type = "image/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // Lets the receiving app read the FileProvider Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "请先安装微博客户端", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 网页分享到微信：scene 为 "pyq" 分享到朋友圈，其他分享给微信好友
     */
    fun shareWebPageToWeChat(
        thumb: Bitmap, url: String, title: String?, description: String?,
        activity: Activity, scene: String
    ) {
        val api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true)
        api.registerApp(WECHAT_APP_ID)
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        msg.setThumbImage(thumb)
        val req = SendMessageToWX.Req()
        // The transaction string tags the request so a reply can be matched to it; the timestamp
        // keeps it distinct.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        // Any scene other than exactly "pyq" goes to a chat session.
        req.scene = if (scene == "pyq") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
