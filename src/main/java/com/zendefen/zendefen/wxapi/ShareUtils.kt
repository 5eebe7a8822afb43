/*
 * Shares content out of the app: copies a link to the clipboard, saves a view's picture or a
 * bitmap into the system image store to get a content Uri, sends those Uris with text in an
 * ACTION_SEND_MULTIPLE intent to Weibo or a chooser, and builds WeChat webpage or music messages.
 * Image sharing takes two steps: a save method first turns each picture into a Uri, or null when
 * the store refuses it, and then a share method passes the list through multipleIntent, which
 * drops the nulls. Both WeChat paths end in sendToWx. It stamps a transaction id and hands the
 * request to the IWXAPI held by MyApplication, so that API must already be set before either path
 * is used.
 */
package com.zendefen.zendefen.wxapi

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zendefen.zendefen.MyApplication

/**
 * 分享：复制链接、分享图片到微博/其他应用、分享网页和音乐到微信
 */
object ShareUtils {

    //复制链接到剪贴板
    fun copyLink(url: String, context: Context) {
        // Places url on the system clipboard as plain text labelled "link", replacing the current
        // primary clip.
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("link", url))
    }

    //ImageView 当前显示的图片存到相册，返回其 Uri
    fun getImageUri(context: Context, imageView: ImageView): Uri? {
        // The drawing cache is turned on and rebuilt so drawingCache shows what the ImageView
        // displays now; createBitmap takes the pixels before destroyDrawingCache releases the
        // cache.
        imageView.isDrawingCacheEnabled = true
        imageView.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(imageView.drawingCache)
        imageView.destroyDrawingCache()
        return saveBitmapToUri(context, bitmap)
    }

    //图片存到相册，返回其 Uri；存不进相册时为 null
    fun saveBitmapToUri(context: Context, bitmap: Bitmap): Uri? {
        // insertImage returns the new entry's content URL as a string, or null when the insert
        // fails. The title is "share" followed by the current milliseconds, so two saves get
        // different titles.
        val path = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "share" + System.currentTimeMillis(), null)
        return path?.let { Uri.parse(it) }
    }

    /**
     * Activity-typed aliases that do nothing beyond calling getImageUri and saveBitmapToUri.
     */
    fun saveViewImage(activity: Activity, imageView: ImageView): Uri? = getImageUri(activity, imageView)

    fun saveBitmap(activity: Activity, bitmap: Bitmap): Uri? = saveBitmapToUri(activity, bitmap)

    //多张图片加文字分享到微博
    fun shareToWeibo(activity: Activity, uris: ArrayList<Uri?>, text: String) {
        val intent = multipleIntent(uris, text)
        // setPackage limits the intent to the Weibo app. When that app is not installed,
        // startActivity throws ActivityNotFoundException and only a toast is shown.
        intent.setPackage("com.sina.weibo")
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "没有安装微博", Toast.LENGTH_SHORT).show()
        }
    }

    //多张图片加文字分享，由用户选择应用
    fun shareMultiple(activity: Activity, uris: ArrayList<Uri?>, text: String) {
        // Any app that accepts ACTION_SEND_MULTIPLE with images can be picked from the chooser;
        // nothing is caught here.
        activity.startActivity(Intent.createChooser(multipleIntent(uris, text), "分享到"))
    }

    //没存进相册的图片不带
    private fun multipleIntent(uris: ArrayList<Uri?>, text: String): Intent {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "image/*"
        // Null Uris left by failed saves are dropped, so [a, null, b] sends two streams; an
        // all-null list still sends the text with an empty stream list.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris.filterNotNull()))
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.putExtra("Kdescription", text)
        // Lets the receiving app read the content Uris placed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    //网页分享到微信，scene："pyq" 朋友圈，"py" 好友
    fun shareToWechat(thumb: Bitmap, url: String, title: String, description: String, activity: Activity, scene: String) {
        Toast.makeText(activity, "正在启动微信请稍等...", Toast.LENGTH_SHORT).show()
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        msg.setThumbImage(thumb)
        // Only "pyq" selects the timeline scene; any other string, not just "py", sends to a
        // single chat.
        sendToWx(activity, msg, "webpage", if (scene == "pyq") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession)
    }

    fun shareWeb(thumb: Bitmap, url: String, title: String, description: String, activity: Activity, scene: String) =
            shareToWechat(thumb, url, title, description, activity, scene)

    //音乐分享给微信好友
    fun shareMusic(thumb: Bitmap?, name: String, artist: String, url: String, path: String, lrc: String, context: Context) {
        val music = WXMusicObject()
        music.musicUrl = url
        music.musicDataUrl = path
        music.songLyric = lrc
        val msg = WXMediaMessage(music)
        msg.title = name
        msg.description = artist
        if (thumb != null) {
            msg.setThumbImage(thumb)
        }
        // Music always goes to a single chat, and a null thumb leaves the message without a
        // thumbnail.
        sendToWx(context, msg, "music", SendMessageToWX.Req.WXSceneSession)
    }

    /**
     * Sets transaction to type plus the current milliseconds, for example "music" followed by the
     * timestamp, then attaches msg and scene and sends the request through MyApplication's wxApi.
     * The !! throws if the application has not set that API, and the context's applicationContext
     * must be a MyApplication.
     */
    private fun sendToWx(context: Context, msg: WXMediaMessage, type: String, scene: Int) {
        val req = SendMessageToWX.Req()
        req.transaction = type + System.currentTimeMillis()// transaction字段用于唯一标识一个请求
        req.message = msg
        req.scene = scene
        (context.applicationContext as MyApplication).wxApi!!.sendReq(req)
    }
}
