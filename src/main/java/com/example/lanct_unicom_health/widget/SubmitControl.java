package com.example.lanct_unicom_health.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a form's submit button enabled only while every registered field is filled: text views
 * must hold text, other views (a tick box) must be selected. Rechecked on every text change.
 */
public class SubmitControl {
    private static final SubmitControl INSTANCE = new SubmitControl();
    private Form form = new Form();

    public static SubmitControl getInstance() {
        return INSTANCE;
    }

    /** Starts a new form; the previous form's fields keep checking their own button. */
    public void initConroller() {
        form = new Form();
    }

    public void addView(View view) {
        form.views.add(view);
        if (view instanceof TextView) {
            ((TextView) view).removeTextChangedListener(form);
            ((TextView) view).addTextChangedListener(form);
        }
    }

    public void setSubmitButton(View button) {
        form.submitButton = button;
        form.check();
    }

    private static class Form implements TextWatcher {
        private final List<View> views = new ArrayList<>();
        private View submitButton;

        private void check() {
            if (submitButton == null) return;
            boolean filled = true;
            for (View view : views) {
                filled &= view instanceof TextView ? !TextUtils.isEmpty(((TextView) view).getText()) : view.isSelected();
            }
            submitButton.setEnabled(filled);
            submitButton.setSelected(filled);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    }
}
