// Stand-in for Android-PickerView's OptionsPickerView (not served here): a bottom dialog with up to three
// linked wheels (the second shows options2Items[first], the third options3Items[first][second]); confirming
// hands the chosen indexes to OnOptionsSelectListener. Items show getPickerViewText() when they are
// IPickerViewData, else their toString(). Own code, written from the app's callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<? extends T> options1Items = Collections.emptyList();
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        tvTitle.setText(options.textContentTitle);
        wheel1 = addColumn("", options.cyclic1);
        wheel2 = addColumn("", options.cyclic2);
        wheel3 = addColumn("", options.cyclic3);
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheel1) {
                    wheel2.setValue(0);
                    wheel3.setValue(0);
                } else if (picker == wheel2) {
                    wheel3.setValue(0);
                }
                fillLinked();
            }
        };
        wheel1.setOnValueChangedListener(relink);
        wheel2.setOnValueChangedListener(relink);
        fill(wheel1, null, mPickerOptions.cyclic1);
        fill(wheel2, null, mPickerOptions.cyclic2);
        fill(wheel3, null, mPickerOptions.cyclic3);
    }

    /** One wheel. */
    public void setPicker(List<? extends T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /**
     * Three linked wheels; the second and third lists may be null. The lists are read only, so any
     * element types are taken (the app passes provinces, cities and areas of different classes).
     */
    public void setPicker(List<? extends T> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel1.setValue(0);
        fill(wheel1, this.options1Items, mPickerOptions.cyclic1);
        fillLinked();
    }

    @Override
    protected void returnData(View clickView) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(index(wheel1), index(wheel2), index(wheel3), clickView);
        }
    }

    private void fillLinked() {
        int o1 = index(wheel1);
        List<?> second = options2Items != null && o1 < options2Items.size() ? options2Items.get(o1) : null;
        fill(wheel2, second, mPickerOptions.cyclic2);
        int o2 = index(wheel2);
        List<? extends List<?>> thirdOfFirst = options3Items != null && o1 < options3Items.size() ? options3Items.get(o1) : null;
        List<?> third = thirdOfFirst != null && o2 < thirdOfFirst.size() ? thirdOfFirst.get(o2) : null;
        fill(wheel3, third, mPickerOptions.cyclic3);
    }

    private static void fill(NumberPicker wheel, List<?> items, boolean cyclic) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        setTexts(wheel, texts, cyclic);
    }

    private static int index(NumberPicker wheel) {
        return ((View) wheel.getParent()).getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }
}
