// Stands in for Android-PickerView 3.x OptionsPickerView (not served):
// a dialog of up to three linked NumberPickers that hands the chosen indices to the listener on confirm.
package com.bigkoo.pickerview

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.model.IPickerViewData

class OptionsPickerView<T> private constructor(private val builder: Builder) {

    fun interface OnOptionsSelectListener {
        fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
    }

    class Builder(internal val context: Context, internal val listener: OnOptionsSelectListener) {
        internal var title: String? = null
        internal var textColorCenter = Color.BLACK
        internal var contentTextSize = 18

        fun setTitleText(title: String) = apply { this.title = title }

        /** NumberPicker's divider colour cannot be set; the value is accepted and not used. */
        fun setDividerColor(dividerColor: Int) = this

        fun setTextColorCenter(color: Int) = apply { textColorCenter = color }

        fun setContentTextSize(textSizeSp: Int) = apply { contentTextSize = textSizeSp }

        fun <T> build() = OptionsPickerView<T>(this)
    }

    private var options1Items: List<T> = emptyList()
    private var options2Items: List<List<T>>? = null
    private var options3Items: List<List<List<T>>>? = null

    fun setPicker(options1Items: List<T>, options2Items: List<List<T>>?, options3Items: List<List<List<T>>>?) {
        this.options1Items = options1Items
        this.options2Items = options2Items
        this.options3Items = options3Items
    }

    fun show() {
        val context = builder.context
        val row = LinearLayout(context)
        val pickers = List(3) {
            NumberPicker(context).apply {
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize.toFloat(), context.resources.displayMetrics)
                textColor = builder.textColorCenter
                row.addView(this, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        fun level3() = setItems(pickers[2], options3Items?.getOrNull(pickers[0].value)?.getOrNull(pickers[1].value))
        fun level2() { setItems(pickers[1], options2Items?.getOrNull(pickers[0].value)); level3() }
        setItems(pickers[0], options1Items)
        level2()
        pickers[0].setOnValueChangedListener { _, _, _ -> level2() }
        pickers[1].setOnValueChangedListener { _, _, _ -> level3() }
        AlertDialog.Builder(context)
            .setTitle(builder.title)
            .setView(row)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                builder.listener.onOptionsSelect(pickers[0].value, pickers[1].value, pickers[2].value, null)
            }
            .show()
    }

    /** A level without items is hidden and reports index 0. */
    private fun setItems(picker: NumberPicker, items: List<T>?) {
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = ((items?.size ?: 0) - 1).coerceAtLeast(0)
        picker.displayedValues = if (items.isNullOrEmpty()) arrayOf("") else
            items.map { (it as? IPickerViewData)?.pickerViewText ?: it.toString() }.toTypedArray()
        picker.value = 0
        picker.visibility = if (items == null) View.GONE else View.VISIBLE
    }
}
