/*
 * Bottom action sheet built in code: a vertical root holds two white rounded groups, the first for
 * hint text and buttons and the second for buttons such as a cancel. Each group stays hidden until
 * its first item is added. Items are added through addText or the addButton methods before
 * showing, and each item after the first in a group gets a thin divider above it. showAtLocation
 * records the background view's visibility and forces it visible, and the dismiss listener puts
 * that visibility back.
 */
package com.melronix.yr.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 底部弹出的操作菜单：上面一组（提示文字 + 按钮），下面一组（如“取消”），两组各为一块圆角白底。
 * 显示时把 bgViewId 指向的背景 View 设为可见（变暗），关闭后恢复原状。
 */
public class PJCustomPopWindow extends PopupWindow {

    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    private Activity activity;
    /**
     * Null when bgViewId is not found in the activity's current layout; every use checks for null.
     */
    private View bgView;
    /**
     * Captured in showAtLocation and restored on dismiss; it holds 0 (VISIBLE) until the first
     * show.
     */
    private int bgViewVisibility;
    private LinearLayout group1;
    private LinearLayout group2;
    private float density;

    /**
     * @param bgViewId       显示时变暗的背景 View 的 id
     * @param outsideTouchable 点外面是否关闭
     * @param animationStyle 窗口动画样式
     * @param width          宽度（-1 为充满）
     */
    public PJCustomPopWindow(Activity activity, int bgViewId, boolean outsideTouchable,
                             int animationStyle, int width) {
        super(activity);
        this.activity = activity;
        bgView = activity.findViewById(bgViewId);
        density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 10 dp serves as the root's side and bottom padding and as the gap between the groups.
        int margin = dp(10);
        root.setPadding(margin, 0, margin, margin);
        group1 = createGroup();
        group2 = createGroup();
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(group1, params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.topMargin = margin;
        root.addView(group2, params2);

        setContentView(root);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus and outside touch follow one flag, so an outside-touchable menu also takes focus.
        setFocusable(outsideTouchable);
        setOutsideTouchable(outsideTouchable);
        // A fully transparent background drawable lets the groups' rounded corners show; older
        // platform versions also need some background for outside touches to dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(animationStyle);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (bgView != null) {
                    bgView.setVisibility(bgViewVisibility);
                }
            }
        });
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, for example 10 dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28.
        return (int) (value * density + 0.5f);
    }

    private LinearLayout createGroup() {
        LinearLayout group = new LinearLayout(activity);
        group.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(dp(10));
        group.setBackgroundDrawable(background);
        // GONE until addItem runs, so an unused group takes no space, including its top margin.
        group.setVisibility(View.GONE);
        return group;
    }

    /**
     * 上面一组中的一行提示文字。
     */
    public void addText(String text, int color) {
        // Shown at 13 sp and not clickable. Unlike buttons, a color of 0 is passed through as is
        // rather than replaced by the default.
        addItem(group1, createItem(text, color, 13));
    }

    public void addButtonForGroup1(String text, int color, View.OnClickListener listener) {
        addItem(group1, createButton(text, color, listener));
    }

    /**
     * 下面一组的按钮；listener 为 null 时点击只关闭菜单。
     */
    public void addButtonForGroup2(String text, int color, View.OnClickListener listener) {
        addItem(group2, createButton(text, color, listener));
    }

    private TextView createButton(String text, int color, final View.OnClickListener listener) {
        // A color of 0 falls back to the dark grey default; buttons use 16 sp text.
        TextView button = createItem(text, color == 0 ? DEFAULT_TEXT_COLOR : color, 16);
        button.setClickable(true);
        // When a listener is given only that listener runs, and the menu stays open unless the
        // listener dismisses it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }

    private TextView createItem(String text, int color, int textSizeSp) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(textSizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(10), dp(14), dp(10), dp(14));
        return textView;
    }

    /**
     * 加到组里，与上一项之间加一条分隔线。
     */
    private void addItem(LinearLayout group, View item) {
        // Divider height is half of 1 dp in whole pixels, at least 1: density 3 gives 3/2=1 and
        // density 1 gives 0, which is raised to 1.
        if (group.getChildCount() > 0) {
            View divider = new View(activity);
            divider.setBackgroundColor(0xFFDDDDDD);
            group.addView(divider, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
        }
        group.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        group.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (bgView != null) {
            // Recorded before forcing the view visible, so dismissal returns it to its earlier
            // state.
            bgViewVisibility = bgView.getVisibility();
            bgView.setVisibility(View.VISIBLE);
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
