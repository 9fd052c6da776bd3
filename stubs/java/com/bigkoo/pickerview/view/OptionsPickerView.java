// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (library not served by any registry).
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/** A picker with one wheel of options (their toString()); returnData() hands the chosen index over. */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelColumn wheel;
    private List<T> options1Items = new ArrayList<>();

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = addWheel(0);
        wheel.setLabel("", false);
    }

    /** The options of the wheel; the first is chosen. */
    public void setPicker(List<T> optionsItems) {
        options1Items = optionsItems == null ? new ArrayList<T>() : optionsItems;
        List<String> texts = new ArrayList<>();
        for (T item : options1Items) {
            texts.add(String.valueOf(item));
        }
        wheel.setItems(texts, 0);
    }

    /** Hands the chosen index to the select listener (the second and third columns report 0). */
    public void returnData() {
        returnData(null);
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.optionsSelectListener != null && !options1Items.isEmpty()) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getIndex(), 0, 0, v);
        }
    }
}
