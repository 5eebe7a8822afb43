package com.zendefen.zendefen.ui.activity

import android.view.animation.Animation

class SplashActivityInitViewClosure : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(arg0: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
