// Stand-in for Android-PickerView's IPickerViewData (com.contrarywind:Android-PickerView, not served here):
// an item that an OptionsPickerView shows by the text it returns. Own code, written from the app's callers.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
