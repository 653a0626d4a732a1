/*
 * Wraps a root view so that subclasses look child views up by id name and attach click listeners
 * through a ClickProxy wrapper.
 */
package com.zennetra.core.mvp;

import android.app.Activity;
import android.view.View;

import com.zennetra.core.basics.ClickProxy;
import com.zennetra.core.basics.android.ResourceHelper;

/**
 * Finds a screen's views by id name. The root is set here, so a subclass's field initialisers can
 * already look views up.
 */
public class ViewBinding {
    protected View mRootView;

    public ViewBinding(View root) {
        mRootView = root;
    }

    public ViewBinding(Activity activity) {
        // The decor view covers the whole window; lookups find content views only after
        // setContentView.
        mRootView = activity.getWindow().getDecorView();
    }

    public View findViewById(String idName) {
        return mRootView.findViewById(ResourceHelper.getViewId(idName));
    }

    /**
     * Taps closer than a second to the one before are dropped.
     */
    public void setOnClickProxyListener(View view, View.OnClickListener listener) {
        // Replaces any listener the view already had.
        view.setOnClickListener(new ClickProxy(listener));
    }
}
