/*
 * The constructor registers the instance as a global layout listener. opened remembers the last
 * reported state, so listeners hear only changes.
 */
package com.example.lanct_unicom_health.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's layouts: when the visible part of the window shrinks by more than a quarter
 * of the root's height, the soft keyboard counts as open (its height is that difference).
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View root;
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private boolean opened;

    public SoftKeyBroadManager(View root) {
        this.root = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // The keyboard height is the root height minus the visible frame height. For example, a
        // 2000px root with 1200px visible gives 800px, which counts as open because it exceeds
        // 500.
        int height = root.getRootView().getHeight() - visible.height();
        boolean open = height > root.getRootView().getHeight() / 4;
        // Repeated layouts in the same state return here, so each open or close is reported once.
        // Since opened starts false, a keyboard already up at creation is reported as opened on
        // the first layout.
        if (open == opened) return;
        opened = open;
        for (SoftKeyboardStateListener listener : listeners) {
            if (open) listener.onSoftKeyboardOpened(height);
            else listener.onSoftKeyboardClosed();
        }
    }
}
