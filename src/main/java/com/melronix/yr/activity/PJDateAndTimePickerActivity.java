/*
 * Shows a date picker and a time picker and lets the user choose a moment; the chosen moment is
 * held as display text and returned as the "dateAndTime" extra with result code 0. The label
 * starts from the caller's "choosedDateAndTime" extra or, if that is absent, from "year" plus
 * "systemTime". Each picker change updates the year to minute fields, rebuilds the label through
 * showDate, and sets the result again, so leaving the screen by any route returns the latest text.
 * The confirm button sets the result once more and finishes.
 */
package com.melronix.yr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melronix.yr.R;

import java.util.Calendar;

public class PJDateAndTimePickerActivity extends Activity {
	/**
	 * Picker state starts at the current time in initView and is then overwritten by the picker
	 * callbacks; it is not taken from the label passed in by the caller.
	 */
	private int year;
	/**
	 * Zero-based like Calendar.MONTH, so January is 0; showDate adds 1 for display.
	 */
	private int month;
	private int day;
	private int hour;
	private int minute;
	private TimePicker timePicker;
	private String systemTime;
	private DatePicker datePicker;
	private TextView misstionTime;
	private Intent intent2;
	Button sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dateandtimepicker);
		// Must run before initListener, because the confirm button is only looked up here and the
		// listener is attached to it.
		initView();
		intent2 = new Intent();
		initListener();
		Intent intent = getIntent();
		systemTime = intent.getStringExtra("systemTime");
		// 2016 is used only when the caller sends no "year" extra.
		int systemYear = intent.getIntExtra("year", 2016);
		String choosedDateAndTime = intent
				.getStringExtra("choosedDateAndTime");

		if (choosedDateAndTime == null) {
			// With no earlier choice the label is the year, the character 年, and the caller's
			// systemTime text, joined with nothing between them.
			misstionTime.setText(systemYear + "年" + systemTime);
		} else {
			misstionTime.setText(choosedDateAndTime);
		}
		// The starting text is set as the result right away, so backing out before any change
		// still returns it to the caller.
		intent2.putExtra("dateAndTime", misstionTime.getText());
		setResult(0, intent2);
	}

	private void initListener() {
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent2.putExtra("dateAndTime", misstionTime.getText());
				setResult(0, intent2);
				finish();
			}
		});
	}

	private void initView() {
		Calendar calendar = Calendar.getInstance();
		sure = (Button) findViewById(R.id.publish_Picker_sure);
		misstionTime = (TextView) findViewById(R.id.publish_Picker_time);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		datePicker = (DatePicker) findViewById(R.id.publish_Picker_datePicker);
		timePicker = (TimePicker) findViewById(R.id.publish_Picker_timePicker);
		// Puts the date picker on today's date. Changing the date keeps the stored hour and
		// minute, which still hold the time the screen opened until the time picker is changed.
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int month,
					int day) {
				PJDateAndTimePickerActivity.this.year = year;
				PJDateAndTimePickerActivity.this.month = month;
				PJDateAndTimePickerActivity.this.day = day;
				showDate(year, month, day, hour, minute);
				intent2.putExtra("dateAndTime", misstionTime.getText());
				setResult(0, intent2);
			}
		});
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				PJDateAndTimePickerActivity.this.hour = hourOfDay;
				PJDateAndTimePickerActivity.this.minute = minute;
				// The date passed here comes from the fields, so a time change keeps any date
				// already picked.
				showDate(PJDateAndTimePickerActivity.this.year,
						PJDateAndTimePickerActivity.this.month,
						PJDateAndTimePickerActivity.this.day, hourOfDay, minute);
				intent2.putExtra("dateAndTime", misstionTime.getText());
				setResult(0, intent2);
			}
		});
	}

	/**
	 * 输出 年月日 时:分 的文字格式，时和分不足两位时补0
	 */
	private void showDate(int year, int month, int day, int hour, int minute) {
		// Pads hour and minute to two digits. For example, year 2016, month 0, day 3, hour 9,
		// minute 5 gives "2016年1月3日    09:05", and hour 14, minute 7 gives "14:07".
		if (hour < 10 && minute >= 10) {
			misstionTime.setText(year + "年" + (month + 1) + "月" + day + "日"
					+ "    0" + hour + ":" + minute);
		} else if (minute < 10 && hour >= 10) {
			misstionTime.setText(year + "年" + (month + 1) + "月" + day + "日"
					+ "    " + hour + ":0" + minute);
		} else if (hour < 10 && minute < 10) {
			misstionTime.setText(year + "年" + (month + 1) + "月" + day + "日"
					+ "    0" + hour + ":0" + minute);
		} else {
			misstionTime.setText(year + "年" + (month + 1) + "月" + day + "日"
					+ "    " + hour + ":" + minute);
		}
	}
}
