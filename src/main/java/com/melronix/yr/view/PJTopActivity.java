/*
 * Base activity that wires a shared title bar and sends screens to a gesture-lock check.
 * Subclasses must set their content first, because setTopbar looks up top_left, top_center and
 * top_right_bt in the current layout and skips any it cannot find. Every initTopbar overload
 * funnels into setTopbar. On each resume, unless isOpenLock is set or this is the lock check
 * screen itself, PJCheckoutGestureLockActivity is started whenever MyApplication.getGestureLock()
 * returns true.
 */
package com.melronix.yr.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.gesturelock.PJCheckoutGestureLockActivity;

/**
 * 带绿色标题栏的Activity基类：左边返回，中间标题，右边可选的文字或图标按钮。
 * 子类先 setContentView（布局里 include layout_top_bar），再调用 initTopbar。
 */
public class PJTopActivity extends FragmentActivity {
    // 是否是手势锁相关的界面
    protected boolean isOpenLock;

    /**
     * 只有标题
     */
    protected void initTopbar(String title) {
        setTopbar(title, null, null, 0, null);
    }

    /**
     * 标题 + 返回键的点击事件（为null时返回键关闭界面）
     */
    protected void initTopbar(String title, View.OnClickListener backListener) {
        setTopbar(title, backListener, null, 0, null);
    }

    /**
     * 标题 + 右边文字按钮
     */
    protected void initTopbar(String title, String rightText, View.OnClickListener rightListener) {
        setTopbar(title, null, rightText, 0, rightListener);
    }

    /**
     * 标题 + 右边图标按钮
     */
    protected void initTopbar(String title, View.OnClickListener rightListener, int rightIconRes) {
        setTopbar(title, null, null, rightIconRes, rightListener);
    }

    /**
     * 设置了手势密码且还没有解锁时，先去校验（手势锁自己的界面除外）
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Excluding the check screen stops it from starting another copy of itself every time it
        // resumes.
        if (!isOpenLock && !(this instanceof PJCheckoutGestureLockActivity)
                && MyApplication.getInstance().getGestureLock()) {
            // This happens on every resume while the flag stays true, so returning from any screen
            // opens the check again.
            startActivity(new Intent(this, PJCheckoutGestureLockActivity.class));
        }
    }

    /**
     * Must be set before onResume runs to keep this screen from opening the check.
     */
    public void setIsOpenLock(boolean isOpenLock) {
        this.isOpenLock = isOpenLock;
    }

    private void setTopbar(String title, View.OnClickListener backListener, String rightText,
                           int rightIconRes, View.OnClickListener rightListener) {
        View left = findViewById(R.id.top_left);
        if (left != null) {
            // Without a listener, the back area simply finishes the activity.
            if (backListener != null) {
                left.setOnClickListener(backListener);
            } else {
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
        TextView center = (TextView) findViewById(R.id.top_center);
        if (center != null) {
            center.setText(title);
        }
        Button right = (Button) findViewById(R.id.top_right_bt);
        if (right != null) {
            // Text takes priority over an icon. The icon is cleared so a drawable left from an
            // earlier call doesn't stay beside the text.
            if (rightText != null) {
                right.setText(rightText);
                right.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                right.setOnClickListener(rightListener);
                right.setVisibility(View.VISIBLE);
            } else if (rightIconRes != 0) {
                // The text is cleared for the same reason when switching to an icon.
                right.setText("");
                right.setCompoundDrawablesWithIntrinsicBounds(rightIconRes, 0, 0, 0);
                right.setOnClickListener(rightListener);
                right.setVisibility(View.VISIBLE);
            } else {
                // With neither text nor icon, the button is hidden and its listener removed, so a
                // later initTopbar call can undo an earlier one.
                right.setOnClickListener(null);
                right.setVisibility(View.GONE);
            }
        }
    }
}
