// Stands in for Android-PickerView's IPickerViewData (not served): the text an options picker shows for an item.
package com.bigkoo.pickerview.model

interface IPickerViewData {
    val pickerViewText: String
}
