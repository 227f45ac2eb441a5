// Stands in for Android-PickerView's IPickerViewData (not served): the text an options picker shows for an item.
package picker

interface IPickerViewData {
    val pickerViewText: String
}
