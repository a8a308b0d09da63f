/*
 * Adds a colour strip the height of the status bar at the top of the window's decor view, hidden
 * until enabled, so a see-through status bar can show a chosen colour. The strip is added in the
 * constructor, so each new instance adds another strip.
 */
package com.melronix.yr.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏（4.4及以上）：在窗口顶部状态栏的位置放一块有颜色的View
 */
public class SystemBarTintManager {
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    // 显示或隐藏状态栏颜色
    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    // 状态栏颜色
    public void setStatusBarTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }

    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the platform's status_bar_height dimension. Without it the strip
        // has zero height and stays invisible even when enabled.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
