/*
 * A horizontal LinearLayout of exactly two children that slides sideways to uncover the right
 * child. dispatchTouchEvent scrolls the content with the finger within 0 to mDeleteWidth and, on
 * release, animates with mScroller to fully open or fully closed depending on how much of the
 * right view shows; computeScroll drives that animation. dispatchDraw learns the right view's
 * width and, whenever the scroller is idle, records in mDrug whether the layout sits fully open
 * and reports it through the HaveScrolling callback.
 */
package lsh.napa.com.define;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * @描述 横向滑动露出右侧视图
 * @包名 lsh.napa.com.define
 **/

public class ScrollerLayout extends LinearLayout {

    private Context mContext;
    private Scroller mScroller;
    /**
     * Width of the right child, taken at the first draw; until then it is 0, so the range check in
     * dispatchTouchEvent lets no drag scroll the content.
     */
    private int mDeleteWidth;
    private View mLeftView;
    private View mRightView;
    /**
     * Last finger x, rounded to int; moved forward after each applied scroll step so each step
     * scrolls only by the newest movement.
     */
    private int mStartX;
    private boolean mDrug; //记录当前是否已完全滑开到右侧视图
    /**
     * haveScrolling fires on every move event; haveScrolled and reverHaveScrolled fire from
     * dispatchDraw on each redraw while the scroller is idle, not once per change.
     */
    public interface  HaveScrolling{
        void haveScrolled();
        void haveScrolling();
        void reverHaveScrolled();
    }
    private HaveScrolling mHaveScrolling;
    public ScrollerLayout(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mContext = context;
        initConfig();
    }

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mContext = context;
        initConfig();
    }

    public ScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context, null, true);
        mContext = context;
        initConfig();
    }
    private void initConfig() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) (event.getX() + 0.5);
                // The down event is still passed on so the children receive it, but true is
                // returned regardless so this layout keeps getting the rest of the gesture.
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if(mHaveScrolling!=null){
                    mHaveScrolling.haveScrolling();
                }
                int MoveX = (int) (event.getX() + 0.5);
                // Moves under 8 px from the last point go to normal dispatch, leaving small
                // jitters to the children.
                if (Math.abs(mStartX - MoveX) < 8) return super.dispatchTouchEvent(event);
                // Keep the scroll within [0, mDeleteWidth]  限制滑动范围
                if (getScrollX() + (mStartX - MoveX) >= 0 &&
                        getScrollX() + (mStartX - MoveX) <= mDeleteWidth) {
                    // Example: mDeleteWidth 200, scrollX 150, finger 60 px further left gives 210
                    // > 200, so the step is skipped and mStartX stays put; the content holds still
                    // until the finger comes back within range.
                    scrollBy(mStartX - MoveX, 0);
                    mStartX = MoveX;
                }
                // Moves of 8 px or more are consumed here and never reach the children.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int destX = 0;
                // Opens fully only if more than half the right view shows. Example: a 200 px right
                // view at scrollX 120 gives 0.6, so destX is 200 and the scroller covers the
                // remaining 80 px in 200 ms; at scrollX 100 the ratio is exactly 0.5 and it
                // closes.
                if ((float) getScrollX() / mRightView.getWidth() > 0.5) {
                    destX = mRightView.getWidth();
                }
                mScroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, 200);
                invalidate();
                // break lets the up or cancel event also reach the children after the snap starts.
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * For mScroller roll effect 弹性滑动
     *
     * @param destX
     * @param during
     */
    private void smoothScrollTo(int destX, int during) {
        // startScroll takes a distance, so destX is added to the current scroll rather than
        // reached; restore passes -getScrollX() to land at 0.
        mScroller.startScroll(getScrollX(), 0, destX, 0, during);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called during drawing; while the scroller runs it applies the next x and requests
        // another frame, repeating until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mLeftView and mRightView are assigned only here, after XML inflation, and
        // dispatchTouchEvent and dispatchDraw read mRightView's width.
        if (getChildCount() != 2) {
            throw new RuntimeException("Only need two child view! Please check you xml file!");
        }
        mLeftView = getChildAt(0);
        mRightView = getChildAt(1);
    }

    public void restore() {
        if (getScrollX() > 0) {
            // Animates back to 0 over 50 ms and clears mDrug at once; dispatchDraw keeps it false
            // once the scroller stops at 0.
            smoothScrollTo(-getScrollX(), 50);
            mDrug = false;
        }
    }
    public  boolean getIsDrug(){
        return mDrug;
    }
    public  void setIsDrug(boolean mFlag){
        mDrug = mFlag;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Read on the first draw after layout, when the right view has a width; while that width
        // is 0 it is read again on later draws.
        if (mDeleteWidth == 0) {
            mDeleteWidth = mRightView.getWidth();
        }
            // Runs on every draw while idle, so the callbacks repeat; only a scrollX exactly equal
            // to mDeleteWidth counts as open, and any other resting position as closed.
            if(mScroller.isFinished()){
                if (getScrollX()==mDeleteWidth){
                    if(mHaveScrolling!=null){
                        mHaveScrolling.haveScrolled();
                    }
                    mDrug = true;
                }
                else {
                    if(mHaveScrolling!=null){
                        mHaveScrolling.reverHaveScrolled();
                    }
                    mDrug = false;
                }
            }

    }

    public void setHaveScrolling(HaveScrolling haveScrolling){
        mHaveScrolling = haveScrolling;
    }
}
