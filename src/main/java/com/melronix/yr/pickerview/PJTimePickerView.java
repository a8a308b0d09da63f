/*
 * A date-time picker that inflates its own layout and attaches it to the activity's content view
 * on show(), sliding in from the bottom. Five PJWheelView columns hold index positions: year index
 * is year − startYear, month index is the 0-based Calendar month, day index is day − 1, and hour
 * and minute indexes equal their values. setPicker rebuilds every column from startYear, endYear
 * and calendar. A year or month change rebuilds the day column. Submit passes getTime() to the
 * listener, and any button click then plays the exit animation before the view is removed. Type
 * only hides columns.
 */
package com.melronix.yr.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melronix.yr.R;
import com.melronix.yr.pickerview.adapter.PJNumericWheelAdapter;
import com.melronix.yr.pickerview.lib.PJWheelView;
import com.melronix.yr.pickerview.listener.PJOnItemSelectedListener;
import com.melronix.yr.pickerview.utils.PJPickerViewAnimateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：从界面底部弹出的年/月/日/时/分滚轮，点"确定"回调选中的时间并收起
 */
public class PJTimePickerView implements View.OnClickListener {

    public enum Type {
        /** 年月日时分 */
        ALL,
        /** 年月日 */
        YEAR_MONTH_DAY,
        /** 时分 */
        HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int DEFAULT_START_YEAR = 1990;
    private static final int DEFAULT_END_YEAR = 2100;

    private ViewGroup decorView;
    private ViewGroup rootView;
    private ViewGroup contentContainer;
    private PJWheelView wvYear;
    private PJWheelView wvMonth;
    private PJWheelView wvDay;
    private PJWheelView wvHours;
    private PJWheelView wvMins;
    private Animation inAnim;
    private Animation outAnim;

    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    /**
     * Holds the time to preselect, starting as now; only setPicker reads it.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Stops a second dismiss from starting another exit animation and removal while the first is
     * still pending.
     */
    private boolean dismissing = false;
    private OnTimeSelectListener timeSelectListener;

    public PJTimePickerView(Context context, Type type) {
        // The context is cast to Activity, so passing any other Context fails here.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Inflated against decorView for its layout params, but not attached until show().
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pickerview_time, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.pickerview_content_container);
        inAnim = AnimationUtils.loadAnimation(context, PJPickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        outAnim = AnimationUtils.loadAnimation(context, PJPickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));

        rootView.findViewById(R.id.pickerview_btn_submit).setOnClickListener(this);
        rootView.findViewById(R.id.pickerview_btn_cancel).setOnClickListener(this);

        wvYear = (PJWheelView) rootView.findViewById(R.id.pickerview_year);
        wvMonth = (PJWheelView) rootView.findViewById(R.id.pickerview_month);
        wvDay = (PJWheelView) rootView.findViewById(R.id.pickerview_day);
        wvHours = (PJWheelView) rootView.findViewById(R.id.pickerview_hour);
        wvMins = (PJWheelView) rootView.findViewById(R.id.pickerview_min);
        wvYear.setLabel("年");
        wvMonth.setLabel("月");
        wvDay.setLabel("日");
        wvHours.setLabel("时");
        wvMins.setLabel("分");

        // 年或月变了，日的天数跟着变
        PJOnItemSelectedListener dayUpdater = new PJOnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(dayUpdater);
        wvMonth.setOnItemSelectedListener(dayUpdater);

        // All five columns stay filled whatever the type; hidden ones keep the values setPicker
        // gave them.
        switch (type) {
            case YEAR_MONTH_DAY:
                wvHours.setVisibility(View.GONE);
                wvMins.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                wvYear.setVisibility(View.GONE);
                wvMonth.setVisibility(View.GONE);
                wvDay.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        setPicker();
    }

    /**
     * 设置可选的年份范围
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        // Rebuilds the columns for the new range. Example: setRange(2000, 2030) with a calendar
        // year of 2035 selects 2030, index 30.
        setPicker();
    }

    /**
     * 设置当前选中的时间
     */
    public void setTime(Date date) {
        // A fresh instance, so a null date means the current time.
        calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        setPicker();
    }

    /**
     * 滚轮是否循环
     */
    public void setCyclic(boolean cyclic) {
        // Each wheel stores the flag, so later setAdapter calls apply it again.
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHours.setCyclic(cyclic);
        wvMins.setCyclic(cyclic);
    }

    /**
     * 点击滚轮外的区域是否收起
     */
    public void setCancelable(boolean isCancelable) {
        View outmost = rootView.findViewById(R.id.pickerview_outmost_container);
        if (isCancelable) {
            outmost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            outmost.setOnClickListener(null);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void show() {
        // Calling show while already attached does nothing.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    private void dismiss() {
        // Does nothing when the picker is not attached or an exit is already under way.
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        contentContainer.startAnimation(outAnim);
        // 退出动画结束后从界面上移除
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                dismissing = false;
            }
        }, outAnim.getDuration());
    }

    @Override
    public void onClick(View v) {
        // Cancel and outside taps only dismiss; submit reports the time first, then dismisses.
        if (v.getId() == R.id.pickerview_btn_submit && timeSelectListener != null) {
            timeSelectListener.onTimeSelect(getTime());
        }
        dismiss();
    }

    /**
     * 按范围和当前时间设置各列
     */
    private void setPicker() {
        // Clamps the calendar year into the range. Example: range 1990–2100 and year 1985 give
        // 1990, index 0.
        int year = Math.max(startYear, Math.min(endYear, calendar.get(Calendar.YEAR)));
        wvYear.setAdapter(new PJNumericWheelAdapter(startYear, endYear));
        wvYear.setCurrentItem(year - startYear);
        wvMonth.setAdapter(new PJNumericWheelAdapter(1, 12));
        // The 0-based Calendar month is the index into the 1..12 adapter, so March (2) shows "3月".
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // Called directly because setCurrentItem uses NumberPicker.setValue, which does not fire
        // the value-change listener. It must run before the day is set so the day column has the
        // right length.
        updateDays();
        // The day is clamped when the year was clamped. Example: Feb 29, 2104 becomes Feb 2100,
        // which has 28 days, so index min(29, 28) − 1 = 27.
        wvDay.setCurrentItem(Math.min(calendar.get(Calendar.DAY_OF_MONTH), wvDay.getAdapter().getItemsCount()) - 1);
        wvHours.setAdapter(new PJNumericWheelAdapter(0, 23));
        wvHours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMins.setAdapter(new PJNumericWheelAdapter(0, 59));
        wvMins.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /**
     * 按选中的年月设置日的天数
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the current time, so only this year, month and day 1 decide the month
        // length. Example: year 2024 with month index 1 gives 29 days.
        c.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        wvDay.setAdapter(new PJNumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 各列选中的值拼成时间(秒为 0)；隐藏的列保持 setTime 给的值
     */
    private Date getTime() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the milliseconds, and the seconds are set to 0 explicitly.
        c.clear();
        c.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                wvHours.getCurrentItem(), wvMins.getCurrentItem(), 0);
        return c.getTime();
    }
}
