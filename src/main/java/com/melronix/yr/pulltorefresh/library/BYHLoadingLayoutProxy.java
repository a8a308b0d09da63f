/*
 * Fans each label, typeface and drawable setting out to every loading layout it holds, so one call
 * can restyle the header, the footer or both. BYHPullToRefreshBase builds a fresh proxy on each
 * request and adds the chosen layouts before handing it out. A setter reaches only the layouts
 * added before it is called.
 */
package com.melronix.yr.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.melronix.yr.pulltorefresh.library.internal.BYHLoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 把设置转发给头部和/或底部的加载布局
 */
public class BYHLoadingLayoutProxy implements BYHILoadingLayout {

    /**
     * Layouts are kept in the order they were added. With none added, every setter does nothing.
     */
    private final List<BYHLoadingLayout> mLoadingLayouts = new ArrayList<BYHLoadingLayout>();

    BYHLoadingLayoutProxy() {
    }

    /**
     * Null layouts are skipped, so the list never holds null and the loops need no check. Adding
     * the same layout twice makes it receive each setting twice.
     */
    void addLayout(BYHLoadingLayout layout) {
        if (layout != null) {
            mLoadingLayouts.add(layout);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        for (BYHLoadingLayout layout : mLoadingLayouts) {
            layout.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        for (BYHLoadingLayout layout : mLoadingLayouts) {
            layout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        for (BYHLoadingLayout layout : mLoadingLayouts) {
            layout.setReleaseLabel(releaseLabel);
        }
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        for (BYHLoadingLayout layout : mLoadingLayouts) {
            layout.setTextTypeface(tf);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        for (BYHLoadingLayout layout : mLoadingLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        for (BYHLoadingLayout layout : mLoadingLayouts) {
            layout.setLoadingDrawable(drawable);
        }
    }
}
