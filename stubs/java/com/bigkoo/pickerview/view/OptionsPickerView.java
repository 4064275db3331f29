// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served): a bottom dialog with the caller's layout over a NumberPicker of the options.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Only one NumberPicker wheel is shown, so returnData always reports options2 and options3 as 0
 * and passes the picker as the view. The library's OptionsPickerView is built through
 * OptionsPickerBuilder rather than this constructor, can show up to three linked wheels and passes
 * the view it was shown from.
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker picker;
    private final OnOptionsSelectListener listener;
    private final int selected;
    private final boolean cyclic;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, int selected, boolean cyclic) {
        this.listener = listener;
        this.selected = selected;
        this.cyclic = cyclic;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
        root.addView(custom);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        root.addView(picker);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        customListener.customLayout(custom);
    }

    /** Shows each option by getPickerViewText(), or toString() for other types. */
    public void setPicker(List<? extends T> options) {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            T o = options.get(i);
            names[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
        picker.setWrapSelectorWheel(cyclic);
    }

    public void show() { dialog.show(); }

    public boolean isShowing() { return dialog.isShowing(); }

    public void dismiss() { dialog.dismiss(); }

    /** Hands the current option to the select listener; the caller's confirm button calls this. */
    public void returnData() { listener.onOptionsSelect(picker.getValue(), 0, 0, picker); }
}
