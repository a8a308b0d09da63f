/*
 * Counts down to an absolute end time in milliseconds. setEndTime resets the five-minute flag and
 * starts tick, which posts itself again on the view's handler until the remaining time reaches
 * zero. Detaching cancels the posted tick, and reattaching resumes the countdown only while
 * running is still true. fiveMinutesNotified makes the five-minute callback fire at most once per
 * setEndTime.
 */
package com.melronix.yr.coupons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字：setEndTime 设置结束时刻（毫秒），每秒显示剩余的 分:秒（满一小时为 时:分:秒）。
 * 剩余不到五分钟时回调一次 remainFiveMinutes，到点时显示 00:00 并回调 timeEnd。
 */
public class CustomDigitalClock extends TextView {

    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    private long endTime = 0;
    private boolean running = false;
    private boolean fiveMinutesNotified = false;
    private ClockListener clockListener;

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        fiveMinutesNotified = false;
        running = true;
        // Removes any pending tick so that a second setEndTime does not leave two loops running.
        removeCallbacks(ticker);
        tick();
    }

    public void setClockListener(ClockListener clockListener) {
        this.clockListener = clockListener;
    }

    private void tick() {
        long remain = endTime - System.currentTimeMillis();
        if (remain <= 0) {
            running = false;
            setText("00:00");
            if (clockListener != null) {
                clockListener.timeEnd();
            }
            return;
        }
        if (remain <= FIVE_MINUTES && !fiveMinutesNotified && clockListener != null) {
            fiveMinutesNotified = true;
            clockListener.remainFiveMinutes();
        }
        setText(format(remain));
        // 下一次在下一个整秒时刷新
        long delay = remain % 1000;
        // For example, with 4,350ms left the clock shows 00:05 and waits 350ms, so the next tick
        // lands on 4,000ms and shows 00:04. An exact multiple of 1000 waits a full second.
        postDelayed(ticker, delay == 0 ? 1000 : delay);
    }

    private String format(long remain) {
        // Rounds up, so 4,001ms shows 00:05 and 00:00 appears only once the time is actually over.
        // For example, 3,725,000ms is 3,725s, which shows 01:02:05.
        long seconds = (remain + 999) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A finished clock keeps showing 00:00 and is not restarted.
        if (running) {
            removeCallbacks(ticker);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }

    public interface ClockListener {
        void remainFiveMinutes();

        void timeEnd();
    }
}
