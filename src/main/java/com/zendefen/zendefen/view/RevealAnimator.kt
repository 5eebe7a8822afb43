/*
 * Runs a 300 ms circular reveal centred on the view, painting it with the given colour resource
 * while the animation runs. show grows the clip from startRadius to the view's half-diagonal, then
 * puts the old background back and calls onRevealShow. hide shrinks the clip back to startRadius,
 * sets the view INVISIBLE and calls onRevealHide, leaving the colour as the background.
 */
package com.zendefen.zendefen.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewAnimationUtils

/**
 * 圆形揭露动画：从中心按 startRadius 展开铺满 view（show），或收回到 startRadius 后隐藏 view（hide）
 */
object RevealAnimator {

    interface RevealListener {
        fun onRevealShow()
        fun onRevealHide()
    }

    fun show(activity: Activity, view: View, startRadius: Int, colorRes: Int, listener: RevealListener) {
        // The background is saved here so the solid colour covers the view only while it grows;
        // onAnimationEnd restores it.
        val background = view.background
        view.setBackgroundColor(ContextCompat.getColor(activity, colorRes))
        val anim = ViewAnimationUtils.createCircularReveal(view, view.width / 2, view.height / 2,
                startRadius.toFloat(), fullRadius(view))
        anim.duration = 300
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.background = background
                listener.onRevealShow()
            }
        })
        anim.start()
    }

    fun hide(activity: Activity, view: View, startRadius: Int, colorRes: Int, listener: RevealListener) {
        view.setBackgroundColor(ContextCompat.getColor(activity, colorRes))
        val anim = ViewAnimationUtils.createCircularReveal(view, view.width / 2, view.height / 2,
                fullRadius(view), startRadius.toFloat())
        anim.duration = 300
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.INVISIBLE
                listener.onRevealHide()
            }
        })
        anim.start()
    }

    /**
     * This is the distance from the centre to a corner, so the circle covers the whole view; for a
     * 200×100 view, hypot(100, 50) ≈ 111.8.
     */
    private fun fullRadius(view: View): Float = Math.hypot(view.width / 2.0, view.height / 2.0).toFloat()
}
