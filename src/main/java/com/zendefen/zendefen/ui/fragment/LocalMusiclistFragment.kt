/*
 * Shows the songs stored on the device as a paged list: the full list lives in AppCache, and the
 * adapter receives it ten songs at a time. On start the fragment reuses the in-memory list, then
 * falls back to the saved list, and scans the device with MusicLoader only when no saved list
 * comes back; pull-to-refresh also starts a scan. A scan first needs storage permission, and each
 * scan result replaces the cache, is saved, and rebuilds the first page through
 * setShitinglistData. The shared cursor start ties together the first page, load-more scrolling
 * and deletions. The fragment can also delete a song's file, set a song as the ringtone, and share
 * a song.
 */
package com.zendefen.zendefen.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.Loader
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.ValueCallback
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zendefen.zendefen.MyApplication
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseViewPageFragment
import com.zendefen.zendefen.music.cache.AppCache
import com.zendefen.zendefen.audio.loader.MusicLoader
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.core.model.MusicInfo
import com.zendefen.zendefen.music.utils.PermissionRequest
import com.zendefen.zendefen.core.utils.ToastUtil
import com.zendefen.zendefen.mvp.contract.LocalMusiclistContract
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.presenter.LocalMusiclistPresenter
import com.zendefen.zendefen.net.exception.ErrorStatus
import com.zendefen.zendefen.showFragmentToast
import com.zendefen.zendefen.ui.activity.WebLiuLanActivity
import com.zendefen.zendefen.ui.activity.XingwenViewActivity
import com.zendefen.zendefen.ui.adapter.LocalMusiclistAdapter
import kotlinx.android.synthetic.main.fragment_local_musiclist.*
import java.io.File

class LocalMusiclistFragment : BaseViewPageFragment(), LocalMusiclistContract.View {
    override fun updateData() {
    }


    companion object {

        /**
         * Only the title is passed in, and it goes straight into a field; the arguments bundle
         * stays empty.
         */
        fun getInstance(title: String): LocalMusiclistFragment {
            val fragment = LocalMusiclistFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    private var mTitle: String? = null
    lateinit var appData: MyApplication
    private var category_id: Int = 0
    /**
     * Index in AppCache's local list of the next song not yet handed to the adapter; each page
     * moves it forward by 10 and each deletion moves it back by one.
     */
    private var start: Int = 0
    private var itemList: ArrayList<Music> = ArrayList()
    /**
     * Guards the load-more step so that another idle scroll event does not start a second page
     * while one is being added.
     */
    private var loadingMore = false
    /**
     * Set once the list has been built and when pull-to-refresh starts; while it is true,
     * showLoading leaves the status view alone.
     */
    private var isRefresh = false
    private var mMaterialHeader: MaterialHeader? = null
    /**
     * Filled in initView from the application's user info.
     */
    private var uid: Long = 0
    private var bannerlist: ArrayList<BannerBean>? = null

    private val mPresenter: LocalMusiclistPresenter by lazy(LocalMusiclistPresenterProvider)
    private val mAdapter: LocalMusiclistAdapter by lazy {
        LocalMusiclistAdapter(activity!!, itemList)
    }
    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
    }


    private var loader: Loader<Cursor?>? = null

    override fun showLoading() {
        // The status view's loading state is shown only before the first list build and outside a
        // pull-to-refresh.
        if (!isRefresh) {
            isRefresh = false
            mLayoutStatusView?.showLoading()

        }
    }

    /**
     * One dialog, made on first use and reused by every later showProgress call.
     */
    private var progressDialog: ProgressDialog? = null


    init {
        itemList = ArrayList()
    }

    fun showProgress() {
        val title = this.getString(R.string.loading)
        showProgress(title)
    }

    fun showProgress(message: String) {
        // The dialog is built once and is not cancelable, so it stays up until cancelProgress.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(getActivity())
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.setMessage(message)
        // It is shown only when it is not already showing, so repeated calls just change the
        // message.
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    /**
     * 取消进度条
     */
    fun cancelProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.cancel()
            }
        }
    }

    internal fun deleteMusic(music: Music, position: Int) {
        val builder = AlertDialog.Builder(context!!)
        val message = getString(R.string.delete_music, music.title)
        builder.setMessage(message)
        // The scanner broadcast and the list, cache and saved-list updates all run only when the
        // file delete succeeds; a failed delete leaves them as they were.
        builder.setPositiveButton(R.string.delete_action) { dialog, which ->
            if (File(music.path).delete()) {
                //通知媒体扫描器更新已删除的文件
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + music.path))
                context!!.sendBroadcast(intent)
                mAdapter.removeItem(position)
                AppCache.get().localMusicList.remove(music)
                // 保存的列表也去掉它，加载更多从少了一首的位置接着取
                AppCache.saveMusicList(getActivity(), AppCache.get().localMusicList, 0, "")
                // Example: after two pages start is 20 and the cache shrinks from 25 to 24 songs.
                // The song that was at index 20 is now at 19, so start becomes 19 and the next
                // page is subList(19, 24), with nothing skipped.
                start--
            }
        }

        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

    internal fun requestSetRingtone(music: Music) {

        // On Android 6.0 and later, changing the default ringtone needs the user-granted
        // write-settings permission, so without it the user is sent to that system screen for this
        // app; earlier versions set the ringtone directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                ToastUtil.show(R.string.set_ringtone_fail)
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:" + context!!.packageName)
                // Request code 0 is the value onActivityResult checks to recognise a return from
                // this screen.
                startActivityForResult(intent, 0)
            } else {
                setRingtone(music)
            }
        } else {
            setRingtone(music)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 0, the write-settings screen opened by requestSetRingtone,
        // are handled.
        if (requestCode == 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(context)) {
                    ToastUtil.show(R.string.permition_failed)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter attached in initView.
        mPresenter.detachView()

    }

    override fun onStart() {
        super.onStart()
        // A non-empty in-memory list is reused directly, so returning to this fragment does not
        // rescan.
        if (AppCache.get().localMusicList.size > 0) {
            setShitinglistData()
        } else {
            var musiclist: List<Music>? = null
            try {
                // If either caught exception is thrown, it is only printed; musiclist then stays
                // null and a scan follows.
                musiclist = AppCache.readMusicList(activity, "", 0)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: Fragment.InstantiationException) {
                e.printStackTrace()
            }

            // Any returned list, even an empty one, is shown without scanning; only null starts a
            // scan.
            if (musiclist != null) {
                AppCache.get().localMusicList.clear()
                AppCache.get().localMusicList.addAll(musiclist)
                mRecyclerView.visibility = View.VISIBLE
                v_searching.visibility = View.GONE
                setShitinglistData()
            } else {
                ToastUtil.showText("没有扫描本地歌曲，开始扫描本地歌曲")
                loadMusic()
            }
        }
    }

    /**
     * Passes the id under the key "aid" and slides the new screen in from the right.
     */
    private fun goToXingwenView(activity: Activity, view: View, aid: Long) {
        val intent = Intent(activity, XingwenViewActivity::class.java)
        intent.putExtra("aid", aid)
        activity!!.startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun goToWebliulanqi(activity: Activity, view: View, bean: BannerBean) {
        println(bean)
        //跳转到资讯详情
        if (bean.urltype == "zixun") {
            // For "zixun" banners, murl holds a numeric id; parseLong throws NumberFormatException
            // if it is not a number.
            val aid = java.lang.Long.parseLong(bean.murl)
            goToXingwenView(activity, view, aid)
        } else
        //跳转到内置浏览器
        {
            // Any other banner type opens the built-in browser activity, with the URL, image,
            // title and description passed as extras.
            val intent = Intent(activity, WebLiuLanActivity::class.java)
            intent.putExtra("url", bean.murl)
            intent.putExtra("imageUrl", bean.pic)
            intent.putExtra("title", bean.title)
            intent.putExtra("description", bean.description)
            activity!!.startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {
        this.bannerlist = bannerlist
    }

    fun setShitinglistData() {

        v_searching.visibility = View.GONE
        // Every call starts again from the head of the cache.
        start = 0

        val cachedList = AppCache.get().localMusicList
        // minOf clamps the end. With 25 cached songs this is subList(0, 10) and start becomes 10;
        // with 4 songs it is subList(0, 4).
        val list = cachedList.subList(start, minOf(start + 10, cachedList.size))
        start += 10
        itemList.clear()
        for (music in list) {
            itemList.add(music)
        }

        // The adapter, its listeners and the scroll listener are set again on every rebuild.
        mRecyclerView.adapter = mAdapter
        mAdapter.setIvmoreListener(LocalMusicMoreClickListener(this))
        mAdapter.setItemClickListener(LocalMusicItemClickListener())
        //监听列表由底部滑动事件（每次重设列表都会走到这里，先去掉上回加的）
        mRecyclerView.clearOnScrollListeners()
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)


                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val visibleItemCount = mRecyclerView.childCount
                    val totalItemCount = mRecyclerView.layoutManager!!.itemCount
                    val linearLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

                    // A new page loads when the last child reaches the end of the list. Example:
                    // 10 items, first visible position 4 and 6 children on screen give 4 + 6 = 10,
                    // so the next page is appended.
                    if (visibleItemCount + firstVisibleItemPosition == totalItemCount && !loadingMore) {
                        //加载更多数据的逻辑
                        loadingMore = true

                        val allMusic = AppCache.get().localMusicList
                        // Both ends are clamped. With 25 songs and start at 20 this takes songs 20
                        // to 24; with start at 30 it is subList(25, 25), an empty page.
                        val list = allMusic.subList(minOf(start, allMusic.size), minOf(start + 10, allMusic.size))
                        start += 10

                        val itemList = ArrayList<Music>()
                        for (music in list) {
                            itemList.add(music)
                        }

                        // The page is taken from memory in the same call, so the guard is cleared
                        // before appending.
                        loadingMore = false
                        mAdapter.appendItems(itemList)

                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val position = linearLayoutManager!!.findFirstVisibleItemPosition()
                // While the first item is visible the toolbar takes its default look with a black
                // search icon and an empty title; further down, with more than one item, it turns
                // to the primary colour with a white icon.
                if (position == 0) {
                    toolbar.setBackgroundColor(getColor(R.color.default_toolbar_bg))
                    iv_search.setImageResource(R.drawable.ic_search_black)
                    tv_header_title.text = ""
                } else if (position != RecyclerView.NO_POSITION) {
                    //滑动的时候
                    val itemlist = mAdapter.getDataList()
                    if (itemlist.size > 1) {
                        toolbar.setBackgroundColor(getColor(R.color.colorPrimary))
                        iv_search.setImageResource(R.drawable.ic_search_white)
                        val music = itemlist[position]
                    }
                }
            }
        })

        if (itemList.size > 0) {
            loadingMore = false
        } else {
            ToastUtil.showText("没有本地歌曲")
        }

        // Ends any running pull-to-refresh animation. isRefresh then stays true, so later
        // showLoading calls leave the status view alone.
        mRefreshLayout.finishRefresh()
        isRefresh = true
    }

    fun getColor(colorId: Int): Int {
        // Uses the single-argument resource lookup, which takes no theme.
        return resources.getColor(colorId)
    }

    override fun initView() {
        mPresenter.attachView(this)
        appData = activity!!.application as MyApplication
        val userInfo = appData.getUserInfo()
        // The !! throws if getUserInfo returns null.
        uid = userInfo!!.uid

        mRefreshLayout.setEnableHeaderTranslationContent(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Marking the refresh keeps showLoading from switching to the loading status view
                // during the rescan.
                isRefresh = true
                loadMusic()
            }
        })
        // The bezier wave is enabled only when the header is a MaterialHeader.
        mMaterialHeader = mRefreshLayout.getRefreshHeader() as MaterialHeader?
        if (mMaterialHeader != null) {
            mMaterialHeader!!.setShowBezierWave(true)
        }

        mRefreshLayout.setPrimaryColorsId(R.color.progress_bar_bg, R.color.colorPrimary)
        // A fresh vertical LinearLayoutManager is attached to the list here.
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        // Hands the multiple-status view to the base class as its status view.
        mLayoutStatusView = multipleStatusView

    }


    private fun loadMusic() {
        // The list is hidden behind the searching indicator until the scan finishes or the
        // permission is denied.
        v_searching.visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE
        val permissionRequest = PermissionRequest.with(this)
        // Both read and write storage permissions are requested. If they are granted, the scan
        // starts; if denied, a toast appears and the list comes back.
        permissionRequest.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionRequest.result(object : PermissionRequest.PermissionCallback {
            override fun onGranted() {
                initLoader()
            }

            override fun onDenied() {
                ToastUtil.show(R.string.permition_external_storage_failed)
                v_searching.visibility = View.GONE
                mRecyclerView.visibility = View.VISIBLE
            }
        })
        permissionRequest.request()
    }

    private fun initLoader() {
        // restartLoader with id 0 on the activity's loader manager replaces any earlier loader
        // with that id, so every call starts a fresh scan; MusicLoader passes its result to the
        // callback.
        loader = activity!!.loaderManager.restartLoader(0, null, MusicLoader(context!!, object : ValueCallback<List<Music>> {
            override fun onReceiveValue(list: List<Music>) {
                val updateEntityList = ArrayList<Music>()


                AppCache.saveMusicList(getActivity(), updateEntityList, 0, "")


                // The scanned list replaces the cached one and is saved, then the first page is
                // rebuilt from it.
                AppCache.get().localMusicList.clear()
                AppCache.get().localMusicList.addAll(list)
                AppCache.saveMusicList(getActivity(), list, 0, "")
                mRecyclerView.visibility = View.VISIBLE
                v_searching.visibility = View.GONE
                setShitinglistData()

            }
        }))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_musiclist
    }

    override fun lazyLoad() {


    }

    override fun checkCanDoRefresh(): Boolean {
        // Returns true only when the list cannot scroll up, meaning it is at the top.
        return !mRecyclerView!!.canScrollVertically(-1)
    }


    /**
     * @param errorMsg 错误信息
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        showFragmentToast(this, errorMsg)
        // A network error shows the no-network view; every other code shows the generic error
        // view.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView.showNoNetwork()
        } else {
            multipleStatusView.showError()
        }
    }


    override fun dismissLoading() {
        // Switches the status view back to the content.
        multipleStatusView.showContent()

    }


    private fun play(musicInfo: MusicInfo) {
        // Hands the track, together with this fragment and its activity, to LocalMusicPlayTask and
        // runs it.
        val task = LocalMusicPlayTask(this, musicInfo, activity, musicInfo)
        task.execute()
    }

    private fun setRingtone(music: Music) {
        // Picks the media-store audio table that matches the file's path.
        val uri = MediaStore.Audio.Media.getContentUriForPath(music.path)

        // 查询音乐文件在媒体库是否存在
        val cursor = context!!.contentResolver.query(uri, null, MediaStore.MediaColumns.DATA + "=?", arrayOf(music.path), null)

        if (cursor != null) {
            // The media store is updated only when a row with this exact file path exists.
            if (cursor.moveToFirst() && cursor.count > 0) {
                // Column 0 of the first matching row is taken as the row id and appended to the
                // table URI, giving the URI set as the default ringtone.
                val id = cursor.getString(0)
                val values = ContentValues()
                values.put(MediaStore.Audio.Media.IS_MUSIC, true)
                // The flags mark the track as music and a ringtone, but not an alarm, notification
                // or podcast.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
                values.put(MediaStore.Audio.Media.IS_ALARM, false)
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
                values.put(MediaStore.Audio.Media.IS_PODCAST, false)

                context!!.contentResolver.update(uri, values, MediaStore.MediaColumns.DATA + "=?", arrayOf(music.path))
                val newUri = ContentUris.withAppendedId(uri, java.lang.Long.valueOf(id))
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri)
                ToastUtil.show(R.string.set_ringtone_success)
            }
            // The cursor is closed whether or not a row was found.
            cursor.close()
        }
    }

    // 分享音乐事件
    private fun shareMusic(music: Music) {

        val file = File(music.path)
        val share = Intent(Intent.ACTION_SEND)
        share.type = "audio/*"
        share.addCategory(Intent.CATEGORY_DEFAULT)
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri
        // Android 6.0 and later get a content URI from FileProvider; older versions get a plain
        // file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(activity!!, "", file)
        } else {
            uri = Uri.fromFile(file)
        }
        share.putExtra(Intent.EXTRA_STREAM, uri)
        // Any exception from starting the chooser is only printed.
        try {
            startActivity(Intent.createChooser(share, getString(R.string.action_share_title)))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
