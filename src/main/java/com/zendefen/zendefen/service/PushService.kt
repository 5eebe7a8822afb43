/*
 * Runs a long-lived service that polls a server for pushes and turns each one into a system
 * notification. onCreate loads or builds a device id kept in shared preferences, shows the ongoing
 * foreground notification and asks the server for the text to put in it. onStartCommand starts one
 * background thread that every 15 seconds opens a streaming connection for that device id and
 * hands the stream to handleSseStream. Each parsed push is shown as a notification whose id comes
 * from the push, then reported back through updatePushState on the shared Volley queue. onDestroy
 * stops the thread and queue, then starts the service again.
 */
package com.zendefen.zendefen.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder
import android.util.Log
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.zendefen.zendefen.R
import com.zendefen.zendefen.ui.activity.MainActivity
import com.zendefen.zendefen.ui.activity.XiaoXiActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Date

class PushService : Service() {

    /**
     * Set only on Android 8.0 and above, to the last push notification built there; reading it
     * before the first push throws.
     */
    lateinit var currentNotification: Notification
    /**
     * Id of the last push shown on Android 8.0+, taken from the push's own id field.
     */
    private var notificationId: Int = 0

    /**
     * Read or created in onCreate, before the poll thread uses it in its URL.
     */
    private var deviceId: String? = null
    //轮询推送的线程，一个服务只起一个
    private var pushThread: Thread? = null
    //服务里的请求共用一个队列，服务销毁时停掉
    private val queue: RequestQueue by lazy { Volley.newRequestQueue(this) }
    //channel
    private val channelId = "channel_1"
    /**
     * Push and foreground notifications share this channel; on Android 8.0+ a notification posted
     * to a channel that was never created is not shown, so each path creates the channel before
     * notifying.
     */
    private val channelName = "乐享"

    /**
     * Reads the response line by line until the stream ends, so it holds the poll thread for as
     * long as the server keeps the connection open. Every line carrying data: is treated as one
     * JSON push and shown at once. JSONException and IOException are caught outside the loop, so
     * one malformed push ends processing of all remaining lines, and the reader, with its stream,
     * is closed in every case.
     */
    private fun handleSseStream(stream: InputStream): String {
        val stringBuffer = StringBuffer()

        val bufferedReader = BufferedReader(InputStreamReader(stream))

        try {

            var line = bufferedReader.readLine()


            while (line != null) {

                Log.d("ServerSentEvents", "SSE event: $line")

                //data:
                val dataString: String = "data:"

                // Splitting data:{"id":7} gives an empty first piece and {"id":7} as the second; a
                // line without data: yields a single piece. dropLastWhile strips trailing empty
                // pieces, so a bare data: line ends with zero pieces and is skipped too.
                var splitLines = line.split(dataString.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                //事件之间的空行、不是 data: 的行不是推送，跳过
                if (splitLines.size < 2) { line = bufferedReader.readLine(); continue }

                Log.d("推送", "splitLine1: " + splitLines[1] + "splitLine2: " + splitLines[0] )


                //接收到推送
                val jsonObjectpush = JSONObject(splitLines[1])



                //下面真正开始解析
                val title = jsonObjectpush.getString("title")
                // Like title, each of these keys must be present; a missing key throws
                // JSONException and stops the stream read.
                val content = jsonObjectpush.getString("content")
                val type = jsonObjectpush.getString("type")
                val event_id = jsonObjectpush.getString("event_id")
                val aid = jsonObjectpush.getString("aid")
                val xiaoxi_id = jsonObjectpush.getString("xiaoxi_id")





                // Android 8.0+ needs a channel-bound builder; older versions use the compat
                // builder with default sound, vibration and lights.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //android8.0
                    val mBuilder = Notification.Builder(this, channelId)
                            .setContentTitle(title) //标题
                            .setContentText(content)  //描述
                            .setSmallIcon(android.R.drawable.stat_notify_more) //小图标
                            .setAutoCancel(true) //点击通知之后消失

                    /*
                    实现跳转(此处的Intent一个意思)
                     */
                    val appIntent = Intent(this, XiaoXiActivity::class.java)
                    // The extras carry the push fields to XiaoXiActivity, with push set to 1 and
                    // the ids passed as strings.
                    appIntent.putExtra("push", 1)
                    appIntent.putExtra("pushtype", "" + type)
                    appIntent.putExtra("pushevent_id", "" + event_id)
                    appIntent.putExtra("pushaid", aid)
                    appIntent.putExtra("pushxiaoxi_id", "" + xiaoxi_id)
                    val taskStackBuilder = TaskStackBuilder.create(this)
                    // addParentStack puts the activity's declared parent ahead of it, so Back from
                    // the opened screen leads there instead of leaving the app.
                    taskStackBuilder.addParentStack(XiaoXiActivity::class.java)
                    taskStackBuilder.addNextIntent(appIntent)
                    //请求码用推送的 id，每条通知打开自己的推送
                    mBuilder.setContentIntent(taskStackBuilder.getPendingIntent(jsonObjectpush.getInt("id"), PendingIntent.FLAG_UPDATE_CURRENT))

                    val notification = mBuilder.build()
                    currentNotification = notification
                    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                    manager.createNotificationChannel(channel)
                    // The push id serves as both the notification id and the PendingIntent request
                    // code. A repeated id replaces the earlier notification and its intent extras,
                    // while distinct ids stack side by side.
                    notificationId = jsonObjectpush.getInt("id")
                    Log.d("notificationid", "notificationid: " + notificationId)

                    manager.notify(notificationId, currentNotification)




                    // The push is reported as received only after notify, so a push that failed to
                    // parse is never reported.
                    updatePushState(notificationId)

                } else {
                    // The channel-less compat builder is used here only below Android 8.0.
                    val mBuilder = NotificationCompat.Builder(this)
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher)//设置通知图标
                    mBuilder.setContentTitle(title)//设置通知标题
                    mBuilder.setContentText(content)//设置通知内容
                    mBuilder.setAutoCancel(true)//用户点击就自动消失
                    mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
                    val appIntent = Intent(this, XiaoXiActivity::class.java)
                    appIntent.putExtra("push", 1)
                    appIntent.putExtra("pushtype", "" + type)
                    appIntent.putExtra("pushevent_id", "" + event_id)
                    appIntent.putExtra("pushaid", aid)
                    appIntent.putExtra("pushxiaoxi_id", "" + xiaoxi_id)
                    // The PendingIntent to launch our activity if the user selects this notification
                    val taskStackBuilder = TaskStackBuilder.create(this)
                    taskStackBuilder.addParentStack(XiaoXiActivity::class.java)
                    taskStackBuilder.addNextIntent(appIntent)

                    //请求码用推送的 id，每条通知打开自己的推送
                    val contentIntent = taskStackBuilder.getPendingIntent(jsonObjectpush.getInt("id"), PendingIntent.FLAG_UPDATE_CURRENT)
                    mBuilder.setContentIntent(contentIntent)


                    //           发起通知
                    val notification = mBuilder.build()

                    val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager // your activity or service


                    // 发出通知
                    val notification_id = jsonObjectpush.getInt("id")
                    // Same double role as in the 8.0 branch: the id keys both the notification and
                    // the report.
                    mNotificationManager.notify(notification_id, notification)
                    updatePushState(notification_id)



                }

                // Advances only after a push was handled; the skip path reads its own next line
                // before continue.
                line = bufferedReader.readLine()

            }

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            try {
                bufferedReader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }


        return stringBuffer.toString()
    }

    /**
     * Asks the server for the text of the ongoing notification. The POST carries no parameters.
     * The reply must be JSON with title, text, aid, zhuanji_id and geshou_id; a missing key is
     * caught and printed, and the placeholder notification from onCreate stays as it is. Network
     * failures go to ErrorMessageListener.
     */
    fun fetchDefaultPush() {
        val url = "http://www.app-server.example/app/index/getdefaultpush/state/YOUR_DEFAULT_PUSH_STATE_KEY"
        val defaultPushRequest = object : StringRequest(Request.Method.POST, url, Response.Listener { response ->
            println(response)
            try {

                val defaultPush = JSONObject(response)





                // Calling startForeground again with id 1 replaces the existing ongoing
                // notification instead of adding a second one.
                showForegroundNotification(defaultPush.getString("title"), defaultPush.getString("text"), defaultPush.getLong("aid"), defaultPush.getLong("zhuanji_id"), defaultPush.getLong("geshou_id"))

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, ErrorMessageListener) {
            // Returns an empty map, so the POST body has no form fields.
            override fun getParams(): Map<String, String>? {
                val paramsMap = HashMap<String, String>()

                return paramsMap
            }
        }
        queue.add(defaultPushRequest)
    }

    //常驻通知
    fun showForegroundNotification(title: String, text: String, aid: Long, zhuanji_id: Long, geshou_id: Long) {
        // Only Android 8.0+ promotes the service to the foreground; below that this method does
        // nothing and the service runs as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val taskStackBuilder = TaskStackBuilder.create(this)
            val appPageIntent = Intent(this,
                    MainActivity::class.java)
            appPageIntent.putExtra("push", 1)
            appPageIntent.putExtra("aid", aid)
            appPageIntent.putExtra("zhuanji_id", zhuanji_id)
            appPageIntent.putExtra("geshou_id", geshou_id)
            taskStackBuilder.addParentStack(MainActivity::class.java)
            taskStackBuilder.addNextIntent(appPageIntent)
            // Every call uses request code 0, so FLAG_UPDATE_CURRENT overwrites the previous
            // intent's aid, zhuanji_id and geshou_id with the new values.
            val pendingIntent = taskStackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            //通知管理器
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            manager.createNotificationChannel(channel)
            val notification = NotificationCompat.Builder(this, channelId)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.notice_icon_small)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX).build()
            // startForeground needs a nonzero id; reusing 1 on every call updates the notification
            // in place.
            startForeground(1, notification)
        }
    }

    //推送已经收到，修改推单id的状态
    fun updatePushState(pushId: Int) {
        // A one-shot GET on the shared queue. The JSON reply is only logged by ResponseLogListener
        // and a failure by ErrorDetailListener, so a failed report is not retried.
        val url = "http://www.app-server.example/app/server/updatepush/id/" + pushId + "/state/YOUR_UPDATE_PUSH_STATE_KEY"
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null as JSONObject?, ResponseLogListener, ErrorDetailListener)
        queue.add(jsonObjectRequest)

        println("1111111111111111111")

    }

    /**
     * Binding is not supported; the service is only started, and any bind attempt throws.
     */
    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()




        // The device id persists in the shebeizhuce preferences so each restart polls with the
        // same id; the empty-string default marks it as not yet created.
        val shebeizhuce = getSharedPreferences("shebeizhuce", MODE_PRIVATE)
        deviceId = shebeizhuce.getString("shebeizhuce_id", "")
        if (deviceId!!.length > 0) {
            println("读取出来的文件的：" + deviceId!!)
            //提取完毕;
        } else {
            var append = "" + Date().getTime()
            // Builds android_, the current time in milliseconds, an underscore, then thirteen
            // digits, each being a Build field's length modulo 10. For example, BRAND google
            // (length 6) gives 6, and a MODEL of length 12 gives 2.
            deviceId = "android_" + append + "_" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10
            println(deviceId)
            println(deviceId!!.length)

            println(deviceId!!.replace("-".toRegex(), ""))
            println(deviceId!!.replace("-".toRegex(), "").length)

            val shebeizhuce2 = getSharedPreferences("shebeizhuce", MODE_PRIVATE)
            val edit = shebeizhuce2.edit();
            edit.putString("shebeizhuce_id", deviceId);
            // commit writes synchronously, so the id is stored before polling starts.
            edit.commit();
        }

        // Shows a placeholder ongoing notification at once; fetchDefaultPush replaces it with
        // server text when its reply arrives.
        showForegroundNotification("乐享", "听有趣的音乐", 0L, 0L, 0L)
        fetchDefaultPush()
    }

    /**
     * Interrupting the thread wakes it from its sleep so the loop ends, and stopping the queue
     * drops pending requests. The service then starts itself again, as a foreground service on
     * 8.0+.
     */
    override fun onDestroy() {
        pushThread?.interrupt()
        queue.stop()
        val sevice = Intent(this, PushService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground soon; onCreate does so through
            // showForegroundNotification.
            startForegroundService(sevice)
        } else {
            startService(sevice)
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {


            //再次启动时不再另起线程
            if (pushThread == null) pushThread = object : Thread() {
                override fun run() {
                    super.run()

                    while (!isInterrupted) {
                        try {
                            // Waits 15 seconds before every connection, including the first, and
                            // again after each stream ends or fails.
                            Thread.sleep(15000)

                            val url = URL("http://www.app-server.example/app/server/androidpush/shebeizhuce_id/" + deviceId!!)
                            val urlConnection = url.openConnection() as HttpURLConnection
                            Log.d("获取推送url", "http://www.app-server.example/app/server/androidpush/shebeizhuce_id/" + deviceId!!)


                            // Reading inputStream performs the request; an unreachable server or
                            // an HTTP error status throws IOException, which is logged, and the
                            // loop tries again on the next cycle.
                            val `in` = urlConnection.inputStream
                            val bufferedInputStream = BufferedInputStream(`in`)
                            // Returns only once the server closes the stream; pushes are shown as
                            // they arrive.
                            val handleSseStreamResult = handleSseStream(bufferedInputStream)
                            Log.d("SSE reading stream", "" + handleSseStreamResult)


                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            Log.e("SSE activity", "Error on url openConnection: " + e.message)
                            e.printStackTrace()

                        } catch (e: InterruptedException) {
                            // sleep clears the interrupt flag when it throws, so the thread
                            // interrupts itself again, making the while check fail and ending the
                            // loop.
                            e.printStackTrace()
                            //服务销毁了，结束轮询
                            interrupt()
                        }

                    }

                }
            }.apply { start() }



        return super.onStartCommand(intent, flags, startId)
    }
}
