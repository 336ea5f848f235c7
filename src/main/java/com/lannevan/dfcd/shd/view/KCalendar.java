/*
 * Shows one month as a grid of 42 day cells under a weekday header that starts on Sunday. The
 * cells are built once in the constructor, and fill refills them in place whenever the year, month
 * or marks change. A horizontal fling moves one month forward or back through showCalendar, which
 * also tells the listener. The view opens on the current month. A marked date, keyed by its
 * yyyy-MM-dd text, gets its drawable as the cell background.
 */
package com.lannevan.dfcd.shd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：一行星期（周日开头）加六行日期，显示一个月。左右滑动翻到下一月/上一月。
 * 标记过的日期（yyyy-MM-dd）以标记图作为该日的背景。
 */
public class KCalendar extends LinearLayout {

	private static final String[] WEEKS = new String[]{"日", "一", "二", "三", "四", "五", "六"};
	/**
	 * Six rows always suffice. A 31-day month whose 1st falls on a Saturday needs 6 leading blanks
	 * plus 31 days, which is 37 cells and ends in the sixth row.
	 */
	private static final int ROWS = 6;

	/** 日期格子，ROWS 行 7 列 */
	private final TextView[] dayViews = new TextView[ROWS * 7];
	/** 标记：日期 yyyy-MM-dd -> 背景图资源 */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private final GestureDetector gestureDetector;

	private int calendarYear;
	/** 月份，1 到 12 */
	private int calendarMonth;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int cellHeight = (int) (40 * context.getResources().getDisplayMetrics().density);

		LinearLayout weekRow = new LinearLayout(context);
		for (String week : WEEKS) {
			TextView tv = newCell(context);
			tv.setText(week);
			tv.setTextColor(0xFF999999);
			// Width 0 with weight 1 splits each row evenly into seven columns.
			weekRow.addView(tv, new LayoutParams(0, cellHeight, 1));
		}
		addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int r = 0; r < ROWS; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				TextView tv = newCell(context);
				tv.setTextColor(0xFF333333);
				dayViews[r * 7 + c] = tv;
				row.addView(tv, new LayoutParams(0, cellHeight, 1));
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture; without
				// it onFling would not be reached.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Mostly vertical flings are declined and fall through to super.onTouchEvent.
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				// A fling to the left, which has a negative x velocity, shows the next month.
				if (velocityX < 0) {
					nextMonth();
				} else {
					lastMonth();
				}
				return true;
			}
		});

		Calendar today = Calendar.getInstance();
		calendarYear = today.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, while this class keeps months as 1 to 12.
		calendarMonth = today.get(Calendar.MONTH) + 1;
		fill();
	}

	private static TextView newCell(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		return tv;
	}

	/** 当前显示的月份，1 到 12 */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	/**
	 * 显示某年某月
	 *
	 * @param year  年
	 * @param month 月，1 到 12
	 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		fill();
		// The listener is told after the cells are refilled, both for direct calls and for flings.
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	private void nextMonth() {
		// December wraps to January of the following year; lastMonth does the reverse.
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	private void lastMonth() {
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	/**
	 * 标记一批日期
	 *
	 * @param dates 日期，格式 yyyy-MM-dd
	 * @param resId 标记的背景图
	 */
	public void addMarks(List<String> dates, int resId) {
		for (String date : dates) {
			// A date that is marked again takes the newer resource. A key is found only if it
			// matches fill's zero-padded four-digit year and two-digit month and day exactly.
			marks.put(date, resId);
		}
		fill();
	}

	/** 按当前年月填日期格子 */
	private void fill() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields so that set() yields day 1 with no leftover hour
		// or minute values.
		calendar.clear();
		calendar.set(calendarYear, calendarMonth - 1, 1);
		// Example: a month whose 1st is a Wednesday has DAY_OF_WEEK 4, and 4 minus SUNDAY (1)
		// gives 3. Cell 3 then shows 1, and cells 0 to 2 stay blank.
		int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < dayViews.length; i++) {
			TextView tv = dayViews[i];
			int day = i - firstColumn + 1;
			if (day < 1 || day > days) {
				tv.setText("");
				// Cells are reused across months, so blank cells must also drop any earlier
				// background.
				tv.setBackground(null);
				continue;
			}
			tv.setText(String.valueOf(day));
			// Locale.US keeps the digits ASCII, so keys match the stored dates in any device
			// locale.
			Integer mark = marks.get(String.format(Locale.US, "%04d-%02d-%02d", calendarYear, calendarMonth, day));
			if (mark != null) {
				tv.setBackgroundResource(mark);
			} else {
				tv.setBackground(null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees each event first; the view's default handling runs only when
		// the detector does not consume it.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	/** 翻月的监听 */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
