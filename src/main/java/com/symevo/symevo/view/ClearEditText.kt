/*
 * An edit text that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text, and empties the text when a touch is released over that icon. The icon is chosen
 * once in init. Focus and text listeners then swap it in and out of slot 2 and keep the other
 * three drawables. onTouchEvent reads slot 2 to learn whether the icon is shown.
 */
package com.symevo.symevo.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * 带清除按钮的输入框：有内容且获得焦点时在右侧显示清除图标，点击图标清空内容
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Kept apart because slot 2 is set to null whenever the icon is hidden.
     */
    private val clearDrawable: Drawable

    init {
        // 布局里没有设置 drawableRight 时使用系统的清除图标
        clearDrawable = compoundDrawables[2]
            ?: context.resources.getDrawable(android.R.drawable.ic_menu_close_clear_cancel, context.theme)
        // A drawable without bounds gets a square the size of the text, e.g. 42px text gives
        // 42×42, because setCompoundDrawables uses the bounds already set.
        val size = textSize.toInt()
        if (clearDrawable.bounds.isEmpty) clearDrawable.setBounds(0, 0, size, size)
        setClearIconVisible(false)
        setOnFocusChangeListener { _, hasFocus -> setClearIconVisible(hasFocus && length() > 0) }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the new text from s, since this runs during the change.
                setClearIconVisible(hasFocus() && (s?.length ?: 0) > 0)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setClearIconVisible(visible: Boolean) {
        val d = compoundDrawables
        setCompoundDrawables(d[0], d[1], if (visible) clearDrawable else null, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The icon lies between width - totalPaddingRight and width - paddingRight; e.g. width
        // 500, paddingRight 10, icon 40, no drawable padding gives x from 450 to 490.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null) {
            // 点在清除图标范围内
            if (event.x > width - totalPaddingRight && event.x < width - paddingRight) {
                setText("")
            }
        }
        // The event still reaches the superclass, so cursor and focus work as usual.
        return super.onTouchEvent(event)
    }
}
