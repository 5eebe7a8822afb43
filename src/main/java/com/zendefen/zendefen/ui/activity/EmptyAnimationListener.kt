/*
 * A do-nothing Animation.AnimationListener, for places that require a listener but ignore start,
 * end and repeat events.
 */
package com.zendefen.zendefen.ui.activity

import android.view.animation.Animation

class EmptyAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
