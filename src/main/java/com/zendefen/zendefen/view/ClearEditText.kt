/*
 * An edit text whose clear icon sits in the right-hand compound drawable slot. A TextWatcher shows
 * the icon only while the text is non-empty, and onTouchEvent empties the text when a touch is
 * released over the icon. The icon is the right drawable given in XML, or the system delete icon
 * when none is set.
 */
package com.zendefen.zendefen.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点它清空
 */
class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = android.R.attr.editTextStyle)
    : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Read once, at construction. Index 2 of compoundDrawables is the right-hand drawable.
     */
    private val clearDrawable = compoundDrawables[2] ?: ContextCompat.getDrawable(context, android.R.drawable.ic_delete)!!

    init {
        // setCompoundDrawables draws only drawables that have bounds, so the bounds are set here.
        clearDrawable.setBounds(0, 0, clearDrawable.intrinsicWidth, clearDrawable.intrinsicHeight)
        // The icon starts hidden and appears after the first edit that leaves text.
        showClear(false)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                showClear(!s.isNullOrEmpty())
            }
        })
    }

    private fun showClear(visible: Boolean) {
        // Keeps the other three drawables and swaps only the right-hand one.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], if (visible) clearDrawable else null, compoundDrawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The hit area runs from the left edge of the drawable area to the right padding; for
        // example, width 600, totalPaddingRight 80 and paddingRight 16 accept x from 520 to 584.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null
                && event.x >= width - totalPaddingRight && event.x <= width - paddingRight) {
            setText("")
        }
        // super still gets every event, so focus and cursor handling work as usual.
        return super.onTouchEvent(event)
    }
}
