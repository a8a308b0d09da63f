/*
 * A ListView that records where each gesture starts and, in onTouchEvent, consumes move, up and
 * cancel events without passing them on to ListView whenever the horizontal distance from that
 * start exceeds the vertical one. Gestures where vertical movement is equal or larger are handled
 * by ListView as usual.
 */
package lsh.napa.com.define;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * @描述 横向滑动时直接消费触摸事件，不交给ListView处理
 * @包名 lsh.napa.com.define
 **/
public class ScrollListview extends ListView {

    private ViewConfiguration viewConfiguration
            = ViewConfiguration.get(getContext());

    public ScrollListview(Context context) {
        super(context);
    }

    public ScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float mInitX;
    private float mInitY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Saved in dispatchTouchEvent, which sees the down event before any handling, so
                // onTouchEvent can compare later points with it.
                mInitX = ev.getX();
                mInitY = ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Example: a finger 30 px right and 10 px down of the start gives 30 > 10, so the
                // event is consumed and the list does not scroll; equal distances fall through to
                // ListView.
                if (Math.abs(moveX - mInitX) > Math.abs(moveY - mInitY)) {
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moveXUp = event.getX();
                float moveYUp = event.getY();
                // A horizontal up or cancel is consumed too, so ListView's own onTouchEvent never
                // receives the end of that gesture.
                if (Math.abs(moveXUp - mInitX) > Math.abs(moveYUp - mInitY)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
