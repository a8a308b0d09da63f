/*
 * Tracks one stroke at a time. ACTION_DOWN wipes the previous result and starts collecting dots,
 * each move adds any newly hit dot, and ACTION_UP turns the dots into a digit string, judges it
 * and calls the listener. The result stays on screen in the selected or error colour for
 * CLEAR_DELAY ms, then clearRunnable empties it; a new touch-down cancels that timer first. All
 * geometry is recomputed from the current view size on each call, so the pad stays a centred
 * square.
 */
package com.melronix.yr.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melronix.yr.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码面板：3x3 个点，手指按下后依次经过的点组成密码，抬起时回调。
 * 密码每个点一个字符，点的序号 0-8（从左上角按行数起）。
 * 未设置 key 时，点数不少于 limitNum 为成功；设置了 key 时，与 key 相同为成功。
 * 只有 MyApplication.getGesturesTrajectory() 为 true 时才画出轨迹（连线和选中的点）。
 */
public class PJGestureLockView extends View {

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF43A44B;
    private static final int COLOR_ERROR = 0xFFFF2525;
    private static final long CLEAR_DELAY = 500;// 抬起后轨迹保留的时间

    private String key;// 要比对的密码
    /**
     * Used only when key is empty.
     */
    private int limitNum = 4;// 最少点数
    private OnGestureFinishListener onGestureFinishListener;

    /**
     * The order of the list is the order of the password. addCell never adds a dot twice.
     */
    private List<Integer> selected = new ArrayList<Integer>();// 已经过的点
    /**
     * True only between a down and the following up or cancel. It decides whether moves and ups
     * add dots and whether the line follows the finger.
     */
    private boolean drawing = false;
    private boolean error = false;
    /**
     * Last touch point, used as the loose end of the line while drawing.
     */
    private float moveX;
    private float moveY;

    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Runs CLEAR_DELAY after a judged stroke and resets the pad for the next attempt.
     */
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            error = false;
            invalidate();
        }
    };

    public PJGestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setOnGestureFinishListener(OnGestureFinishListener onGestureFinishListener) {
        this.onGestureFinishListener = onGestureFinishListener;
    }

    /**
     * 面板边长：取宽高中较小者，居中放置。
     */
    private float getPadSize() {
        return Math.min(getWidth(), getHeight());
    }

    private float getCellCenterX(int index) {
        float size = getPadSize();
        // For example, a 600x900 view gives a 600px pad shifted down by 150. Index 5 is column 2,
        // row 1, so its centre is x 0+400+100 = 500 and y 150+200+100 = 450.
        return (getWidth() - size) / 2 + size / 3 * (index % 3) + size / 6;
    }

    private float getCellCenterY(int index) {
        float size = getPadSize();
        return (getHeight() - size) / 2 + size / 3 * (index / 3) + size / 6;
    }

    private float getDotRadius() {
        return getPadSize() / 3 * 0.3f;
    }

    /**
     * 手指所在的点，-1 为不在任何点上（命中范围比画出的圆稍大）。
     */
    private int getCellAt(float x, float y) {
        // With a 600px pad each cell is 200px, so dots are drawn with radius 60 but hit within 80.
        // Two hit circles of radius 0.4 cell are one cell apart and never overlap, so at most one
        // dot matches a point.
        float hitRadius = getPadSize() / 3 * 0.4f;
        for (int i = 0; i < 9; i++) {
            float dx = x - getCellCenterX(i);
            float dy = y - getCellCenterY(i);
            if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                return i;
            }
        }
        return -1;
    }

    private boolean isShowTrajectory() {
        return MyApplication.getInstance().getGesturesTrajectory();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean showTrajectory = isShowTrajectory();
        float radius = getDotRadius();
        int activeColor = error ? COLOR_ERROR : COLOR_SELECTED;

        for (int i = 0; i < 9; i++) {
            float cx = getCellCenterX(i);
            float cy = getCellCenterY(i);
            // With the trajectory off, every dot draws in the normal colour, so neither the
            // selection nor an error shows.
            boolean isSelected = showTrajectory && selected.contains(i);
            dotPaint.setStyle(Paint.Style.STROKE);
            dotPaint.setColor(isSelected ? activeColor : COLOR_NORMAL);
            canvas.drawCircle(cx, cy, radius, dotPaint);
            dotPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius / 3, dotPaint);
        }

        if (showTrajectory && selected.size() > 0) {
            Path path = new Path();
            path.moveTo(getCellCenterX(selected.get(0)), getCellCenterY(selected.get(0)));
            for (int i = 1; i < selected.size(); i++) {
                path.lineTo(getCellCenterX(selected.get(i)), getCellCenterY(selected.get(i)));
            }
            // While the finger is down, the line runs on from the last dot to the finger.
            if (drawing) {
                path.lineTo(moveX, moveY);
            }
            linePaint.setColor(activeColor);
            // setColor replaces the alpha, so setAlpha must come after it.
            linePaint.setAlpha(160);
            canvas.drawPath(path, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending clear so it cannot wipe the new stroke.
                removeCallbacks(clearRunnable);
                selected.clear();
                error = false;
                drawing = true;
                // The down point itself can pick the first dot.
                addCell(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addCell(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    // The lift point can still add one last dot before the stroke is judged.
                    addCell(x, y);
                    drawing = false;
                    finishGesture();
                }
                break;
            // A cancelled stroke is dropped without a callback.
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                selected.clear();
                break;
        }
        moveX = x;
        moveY = y;
        invalidate();
        // Returns true for every action so the view keeps receiving the rest of the stroke.
        return true;
    }

    private void addCell(float x, float y) {
        int cell = getCellAt(x, y);
        if (cell >= 0 && !selected.contains(cell)) {
            selected.add(cell);
        }
    }

    /**
     * 抬起：生成密码、判断结果并回调；没有经过任何点则不算一次绘制。
     */
    private void finishGesture() {
        // A stroke that hit no dot gives no callback, schedules no clear and leaves error false.
        if (selected.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int cell : selected) {
            sb.append(cell);
        }
        String drawnKey = sb.toString();
        boolean success;
        if (key == null || key.length() == 0) {
            // Each dot is one digit, so the length equals the dot count. For example, with
            // limitNum 4, "0125" succeeds and "012" fails.
            success = drawnKey.length() >= limitNum;
        } else {
            // The order must match too, so "5210" fails against the key "0125".
            success = key.equals(drawnKey);
        }
        error = !success;
        // The clear is scheduled before the callback, and the listener receives the drawn string
        // even when the stroke fails.
        postDelayed(clearRunnable, CLEAR_DELAY);
        if (onGestureFinishListener != null) {
            onGestureFinishListener.OnGestureFinish(success, drawnKey);
        }
    }

    public interface OnGestureFinishListener {
        void OnGestureFinish(boolean success, String key);
    }
}
