/*
 * Base page type: showing a page puts its root view into the shared content frame at full size,
 * and hiding takes it out.
 */
package com.ralvibex.kitchenordercall.b;

import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the main screen. A visible page's root view fills AppConfig.contentFrame.
 */
public class OrderViewItem {
    protected View rootView;

    public OrderViewItem(View rootView) {
        this.rootView = rootView;
    }

    public void setActive(boolean isActive, OrderViewItem parent) {
        setVisible(isActive, parent);
    }

    public void setVisible(boolean isVisible, OrderViewItem parent) {
        // Removing first means a repeated show never adds the view twice, and hiding a page that
        // isn't shown does nothing.
        AppConfig.contentFrame.removeView(rootView);

        if (isVisible)
            AppConfig.contentFrame.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
