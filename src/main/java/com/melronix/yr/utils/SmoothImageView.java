/*
 * Animates an image between a thumbnail's on-screen rectangle and this view's own bounds.
 * setOriginalInfo must be called first with the thumbnail's size and screen position. Both
 * transforms compute scale and translation from those values against the view's current size and
 * location, pivoting at the top-left corner. transformIn jumps to the thumbnail state and animates
 * back to identity, while transformOut animates from the current state to the thumbnail state.
 * When either animation ends, its mode is reported to the listener.
 */
package com.melronix.yr.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可平滑放大/缩回的图片：setOriginalInfo 记下缩略图在屏幕上的位置和大小，
 * transformIn 从缩略图处放大到本控件，transformOut 缩回缩略图处，结束后回调监听。
 */
public class SmoothImageView extends ImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    /**
     * Both directions last 300 ms.
     */
    private static final long DURATION = 300;

    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    private TransformListener transformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    public void setOnTransformListener(TransformListener listener) {
        transformListener = listener;
    }

    public void transformIn() {
        // Posted so the start state is computed on a later message-loop pass, after layout has had
        // a chance to give the view its real size and screen position.
        post(new Runnable() {
            @Override
            public void run() {
                applyOriginalState();
                animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                        .setDuration(DURATION)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                notifyComplete(STATE_TRANSFORM_IN);
                            }
                        }).start();
            }
        });
    }

    public void transformOut() {
        // Not posted, so this expects the view to be laid out already.
        float[] target = getOriginalState();
        animate().scaleX(target[0]).scaleY(target[1]).translationX(target[2]).translationY(target[3])
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        notifyComplete(STATE_TRANSFORM_OUT);
                    }
                }).start();
    }

    private void applyOriginalState() {
        float[] state = getOriginalState();
        setScaleX(state[0]);
        setScaleY(state[1]);
        setTranslationX(state[2]);
        setTranslationY(state[3]);
    }

    /**
     * 缩略图状态：{scaleX, scaleY, translationX, translationY}，以左上角为缩放中心。
     */
    private float[] getOriginalState() {
        // Pivoting at 0,0 makes scaling shrink toward the top-left corner, so translation alone
        // lines the corners up. It is set here so both directions share the same pivot.
        setPivotX(0);
        setPivotY(0);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Example: a 200 px thumbnail over an 800 px view gives scaleX 0.25. A zero size, from an
        // unmeasured view or unset info, falls back to 1, which means no scaling.
        float scaleX = getWidth() > 0 && originalWidth > 0 ? (float) originalWidth / getWidth() : 1f;
        float scaleY = getHeight() > 0 && originalHeight > 0 ? (float) originalHeight / getHeight() : 1f;
        // Subtracting the current translation gives the untranslated screen position, so a call
        // made mid-animation still yields the same target. Example: left 0 and thumbnail x 120
        // give translationX 120.
        float left = location[0] - getTranslationX();
        float top = location[1] - getTranslationY();
        return new float[]{scaleX, scaleY, originalLocationX - left, originalLocationY - top};
    }

    private void notifyComplete(int mode) {
        if (transformListener != null) {
            transformListener.onTransformComplete(mode);
        }
    }

    public interface TransformListener {
        void onTransformComplete(int mode);
    }
}
