/*
 * Runs a countdown on a TextView: every tick blocks clicks and shows the seconds left, and
 * onFinish restores the label and clicks. The caller must call start().
 */
package com.zendefen.zendefen.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 获取验证码按钮的倒计时：倒计时中不能点，结束后恢复
 */
class CountDownTimerUtils(private val mTextView: TextView, millisInFuture: Long, countDownInterval: Long)
    : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        mTextView.isClickable = false
        // Integer division rounds down; for example, 59999 ms left shows 59.
        mTextView.text = "${millisUntilFinished / 1000}秒后重新发送"
    }

    override fun onFinish() {
        mTextView.text = "重新获取验证码"
        mTextView.isClickable = true
    }
}
