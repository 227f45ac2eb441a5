// Stands in for Android-PickerView 3.x TimePickerView (not served):
// a dialog of NumberPickers that hands the chosen Date to the listener on confirm.
package com.bigkoo.pickerview

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.util.Calendar
import java.util.Date

class TimePickerView private constructor(private val builder: Builder) {

    fun interface OnTimeSelectListener {
        fun onTimeSelect(date: Date?, v: View?)
    }

    class Builder(internal val context: Context, internal val listener: OnTimeSelectListener) {
        internal var type = booleanArrayOf(true, true, true, true, true, true)
        internal var labels = arrayOf("年", "月", "日", "时", "分", "秒")
        internal var centerLabel = true
        internal var textColorCenter = Color.BLACK
        internal var contentTextSize = 18
        internal var date: Calendar = Calendar.getInstance()
        internal var startDate: Calendar? = null
        internal var endDate: Calendar? = null

        fun setType(type: BooleanArray) = apply { this.type = type }

        fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) =
            apply { labels = arrayOf(year, month, day, hours, mins, seconds) }

        fun isCenterLabel(centerLabel: Boolean) = apply { this.centerLabel = centerLabel }

        /** NumberPicker's divider colour cannot be set; the value is accepted and not used. */
        fun setDividerColor(dividerColor: Int) = this

        fun setContentTextSize(textSizeSp: Int) = apply { contentTextSize = textSizeSp }

        fun setDate(date: Calendar) = apply { this.date = date }

        fun setRangDate(startDate: Calendar, endDate: Calendar) = apply {
            this.startDate = startDate
            this.endDate = endDate
        }

        /** The picker is a dialog, so it needs no parent view. */
        fun setDecorView(decorView: ViewGroup?) = this

        fun build() = TimePickerView(this)
    }

    fun show() {
        val context = builder.context
        val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
        val current = builder.date.clone() as Calendar
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER }
        val pickers = arrayOfNulls<NumberPicker>(6)
        for (i in 0 until 6) {
            if (!builder.type[i]) continue
            val picker = NumberPicker(context)
            picker.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize.toFloat(), context.resources.displayMetrics)
            picker.textColor = builder.textColorCenter
            val label = builder.labels[i]
            if (!builder.centerLabel) picker.setFormatter { "$it$label" }
            when (fields[i]) {
                Calendar.YEAR -> {
                    picker.minValue = builder.startDate?.get(Calendar.YEAR) ?: 1900
                    picker.maxValue = builder.endDate?.get(Calendar.YEAR) ?: 2100
                }
                Calendar.MONTH -> { picker.minValue = 1; picker.maxValue = 12 }
                Calendar.DAY_OF_MONTH -> { picker.minValue = 1; picker.maxValue = current.getActualMaximum(Calendar.DAY_OF_MONTH) }
                Calendar.HOUR_OF_DAY -> picker.maxValue = 23
                else -> picker.maxValue = 59
            }
            picker.value = current.get(fields[i]) + if (fields[i] == Calendar.MONTH) 1 else 0
            picker.setOnValueChangedListener { _, _, value ->
                // the day is kept within the new month's length
                val day = if (fields[i] == Calendar.DAY_OF_MONTH) value else current.get(Calendar.DAY_OF_MONTH)
                current.set(Calendar.DAY_OF_MONTH, 1)
                current.set(fields[i], value - if (fields[i] == Calendar.MONTH) 1 else 0)
                val maxDay = current.getActualMaximum(Calendar.DAY_OF_MONTH)
                current.set(Calendar.DAY_OF_MONTH, minOf(day, maxDay))
                pickers[2]?.maxValue = maxDay
                pickers[2]?.value = current.get(Calendar.DAY_OF_MONTH)
            }
            pickers[i] = picker
            row.addView(picker)
            if (builder.centerLabel && label.isNotEmpty()) row.addView(TextView(context).apply { text = label })
        }
        AlertDialog.Builder(context)
            .setView(row)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                var date = current.time
                // Here the range bounds only the year picker and clamps the date on confirm. The
                // library's wheels also stop months and days at the range's ends, so out-of-range
                // dates cannot be scrolled to.
                builder.startDate?.let { if (date.before(it.time)) date = it.time }
                builder.endDate?.let { if (date.after(it.time)) date = it.time }
                builder.listener.onTimeSelect(date, null)
            }
            .show()
    }
}
