/*
 * Builds a music tab with a four-page ViewPager under a tab strip, plus a bottom play bar that
 * mirrors the shared AudioPlayer. initView fills the pages and registers the fragment as a player
 * listener. It then checks the host activity's intent for a notification extra, which opens
 * PlayFragment in a child container, and fills the play bar from the current track. Player
 * callbacks then update the play button's selected state and the ring progress until onDestroy
 * unregisters the listener.
 */
package com.zendefen.zendefen.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.zendefen.zendefen.R
import com.zendefen.zendefen.base.BaseFragment
import com.zendefen.zendefen.base.BaseFragmentAdapter
import com.zendefen.zendefen.chongxie.RingProgressView
import com.zendefen.zendefen.media.control.ControlPanel
import com.zendefen.zendefen.core.model.Music
import com.zendefen.zendefen.glide.GlideApp
import com.zendefen.zendefen.ui.activity.LocalMusicActivity
import com.zendefen.zendefen.music.activity.PlaylistActivity
import com.zendefen.zendefen.music.service.AudioPlayer
import com.zendefen.zendefen.music.service.OnPlayerEventListener
import com.zendefen.zendefen.ui.activity.PlayxActivity
import com.zendefen.zendefen.utils.StatusBarUtil

import java.util.ArrayList

class WelfareFragment : BaseFragment(), OnPlayerEventListener {

    /**
     * Parallel to fragments: the title at index i labels page i in BaseFragmentAdapter, so both
     * lists must be added to in the same order.
     */
    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private var mTitle: String? = null
    private var controlPanel: ControlPanel? = null

    /**
     * Created on the first showPlayingFragment call and reused by later calls.
     */
    private var mPlayFragment: PlayFragment? = null
    private var isPlayFragmentShow: Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_welfare


    companion object {
        /**
         * The title goes into a field on the instance, while arguments is set to an empty Bundle.
         */
        fun getInstance(title: String): WelfareFragment {
            val welfareFragment = WelfareFragment()
            welfareFragment.arguments = Bundle()
            welfareFragment.mTitle = title
            return welfareFragment
        }
    }

    /**
     * Opens the play fragment once when the activity was started with the notification extra.
     */
    private fun parseIntent() {
        val intent = activity!!.intent
        if (intent.hasExtra("me.zendefen.music.notification")) {
            showPlayingFragment();
            // Replacing the intent drops the extra, so a later call does not open the play
            // fragment again.
            activity!!.intent = Intent()
        }
    }

    /**
     * The first call adds a new PlayFragment into container_body with the fragment_in enter
     * animation; later calls show the existing instance.
     */
    private fun showPlayingFragment() {

        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fragment_in, 0)
        if (mPlayFragment == null) {
            mPlayFragment = PlayFragment()
            transaction.add(R.id.container_body, mPlayFragment!!).commit()
            transaction.addToBackStack("mplay")
        } else {
            transaction.show(mPlayFragment!!)
            transaction.commit()
        }
    }

    override fun initView() {
        StatusBarUtil.darkMode(activity!!)
        StatusBarUtil.setPaddingSmart(activity!!, view!!.findViewById<Toolbar>(R.id.toolbar))

        view!!.findViewById<TextView>(R.id.tv_header_title).text = "音乐"

        view!!.findViewById<TextView>(R.id.tv_header_title).setOnClickListener {
            val intent = Intent(activity, LocalMusicActivity::class.java)
            activity!!.startActivity(intent)
            activity!!.overridePendingTransition(R.anim.detail_in, R.anim.detail_out)
        }

        tabList.add("最新音乐")
        tabList.add("最新专辑")
        tabList.add("最新歌手")
        tabList.add("本地音乐")
        fragments.add(ShitinglistFragment.getInstance("最新音乐"))
        fragments.add(ZhuanjilistFragment.getInstance("最新专辑"))
        fragments.add(GeshoulistFragment.getInstance("最新歌手"))
        fragments.add(LocalMusiclistFragment())

        // The child fragment manager is used so the pages are nested inside this fragment.
        view!!.findViewById<ViewPager>(R.id.mViewPager).adapter = BaseFragmentAdapter(childFragmentManager, fragments, tabList)
        view!!.findViewById<SmartTabLayout>(R.id.viewpagertab).setViewPager(view!!.findViewById<ViewPager>(R.id.mViewPager))


        // Paired with removeOnPlayEventListener in onDestroy.
        AudioPlayer.get().addOnPlayEventListener(this)

        parseIntent()
        // Fills the play bar right away with the track already loaded, instead of waiting for the
        // next change event; a null track leaves the layout's defaults.
        onChange(AudioPlayer.get().getPlayMusic())
        view!!.findViewById<FrameLayout>(R.id.fl_play_bar).setOnClickListener {
            startActivity(Intent(activity, PlayxActivity::class.java))
        }
        // The button's selected state is set by onPlayerStart, onPlayerPause and onChange, not by
        // this click.
        view!!.findViewById<ImageView>(R.id.iv_play_bar_play).setOnClickListener { AudioPlayer.get().playPause() }
        view!!.findViewById<ImageView>(R.id.iv_play_bar_next).setOnClickListener { AudioPlayer.get().next() }
        view!!.findViewById<ImageView>(R.id.v_play_bar_playlist).setOnClickListener { startActivity(Intent(activity, PlaylistActivity::class.java)) }

    }

    /**
     * Returns early for a null track, or when the fragment has no context or view to draw into.
     */
    override fun onChange(music: Music?) {
        if (music == null) {
            return
        }

        if (context == null || view == null) {
            return
        }

        GlideApp.with(requireContext())
                .load(music.getCoverPath())
                .apply(RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .transition(DrawableTransitionOptions().crossFade())
                .into(view!!.findViewById<ImageView>(R.id.iv_play_bar_cover))
        view!!.findViewById<TextView>(R.id.tv_play_bar_title).text = music.title
        view!!.findViewById<TextView>(R.id.tv_play_bar_artist).text = music.artist
        // The button counts as active while the player is preparing as well as while it is
        // playing.
        view!!.findViewById<ImageView>(R.id.iv_play_bar_play).setSelected(AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing())
        // Both values are narrowed with toInt, so, for example, a duration of 215000 becomes a max
        // of 215000 and the position is shown against it.
        view!!.findViewById<RingProgressView>(R.id.ringProgress).setMaxProgress(music.duration.toInt())
        view!!.findViewById<RingProgressView>(R.id.ringProgress).setCurrentProgress(AudioPlayer.get().getAudioPosition().toInt())
        // Asks the view to redraw with the new progress values.
        view!!.findViewById<RingProgressView>(R.id.ringProgress).postInvalidate()
    }

    override fun onBufferingUpdate(percent: Int) {


    }

    override fun lazyLoad() {


    }

    /**
     * Unregistering stops AudioPlayer from calling back into a destroyed fragment.
     */
    override fun onDestroy() {
        AudioPlayer.get().removeOnPlayEventListener(this)
        super.onDestroy()
    }

    override fun onPlayerPause() {
        // The view is null before it is created or after it is destroyed, so the callback does
        // nothing then.
        if (view?.findViewById<ImageView>(R.id.iv_play_bar_play) == null) {
            return
        }
        view!!.findViewById<ImageView>(R.id.iv_play_bar_play).setSelected(false)
    }

    override fun onPlayerStart() {
        if (view?.findViewById<ImageView>(R.id.iv_play_bar_play) == null) {
            return
        }

        view!!.findViewById<ImageView>(R.id.iv_play_bar_play).setSelected(true)

    }

    /**
     * Updates only the current position; the ring's maximum is set in onChange when the track
     * changes.
     */
    override fun onPublish(progress: Int) {

        if (view?.findViewById<RingProgressView>(R.id.ringProgress) == null) {
            return;
        }

        view!!.findViewById<RingProgressView>(R.id.ringProgress).setCurrentProgress(progress)
        view!!.findViewById<RingProgressView>(R.id.ringProgress).postInvalidate()

    }

}
