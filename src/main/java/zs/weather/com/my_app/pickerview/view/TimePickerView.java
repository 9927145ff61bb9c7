package zs.weather.com.my_app.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A date-and-time picker shown as a dialog at the bottom of the screen: wheels for year, month,
 * day, hour and minute (which of them show depends on the Type), a cancel and a confirm button.
 * Confirm hands the picked time (seconds 0) to the OnTimeSelectListener and closes the dialog.
 * <p>
 * The selectable range starts on 1 January of the start year of setRange and ends at the end year
 * of setRange, narrowed within that last year by setEndMonth (1-12), setEndDay, setEndHours and
 * setEndMins, e.g. setRange(2015, 2017) with setEndMonth(3), setEndDay(8), setEndHours(14) and
 * setEndMins(30) allows 2015-01-01 00:00 up to 2017-03-08 14:30. Each wheel only offers values
 * inside the range for the values chosen on the wheels before it, and setTime clamps into it.
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int DEFAULT_START_YEAR = 1990;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Context mContext;
    private final Type mType;
    private final Dialog mDialog;
    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMin;
    private OnTimeSelectListener mListener;

    private int mStartYear = DEFAULT_START_YEAR;
    private int mEndYear = DEFAULT_END_YEAR;
    /** Limits inside the end year; -1 means no limit (the end of the year, month, day or hour). */
    private int mEndMonth = -1;
    private int mEndDay = -1;
    private int mEndHours = -1;
    private int mEndMins = -1;
    private boolean mCyclic = false;

    public TimePickerView(Context context, Type type) {
        mContext = context;
        mType = type == null ? Type.ALL : type;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(buildContent());
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        setTime(new Date());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF2F2F2);
        TextView cancel = makeButton("取消");
        cancel.setTag("cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView submit = makeButton("确定");
        submit.setTag("submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTimeSelect(getSelectedDate());
                }
                mDialog.dismiss();
            }
        });
        View space = new View(mContext);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(dp(8), dp(8), dp(8), dp(8));
        mYear = addWheel(wheels, "year", "年");
        mMonth = addWheel(wheels, "month", "月");
        mDay = addWheel(wheels, "day", "日");
        mHour = addWheel(wheels, "hour", "时");
        mMin = addWheel(wheels, "min", "分");
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        boolean showYear = mType == Type.ALL || mType == Type.YEAR_MONTH_DAY || mType == Type.YEAR_MONTH;
        boolean showMonth = mType != Type.HOURS_MINS;
        boolean showDay = mType == Type.ALL || mType == Type.YEAR_MONTH_DAY || mType == Type.MONTH_DAY_HOUR_MIN;
        boolean showTime = mType == Type.ALL || mType == Type.HOURS_MINS || mType == Type.MONTH_DAY_HOUR_MIN;
        showWheel(mYear, showYear);
        showWheel(mMonth, showMonth);
        showWheel(mDay, showDay);
        showWheel(mHour, showTime);
        showWheel(mMin, showTime);

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYear.setOnValueChangedListener(listener);
        mMonth.setOnValueChangedListener(listener);
        mDay.setOnValueChangedListener(listener);
        mHour.setOnValueChangedListener(listener);
        return root;
    }

    private TextView makeButton(String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFF2A8BE8);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setClickable(true);
        return button;
    }

    /** A wheel with its unit label after it, in one cell of the row. */
    private NumberPicker addWheel(LinearLayout row, String tag, String unit) {
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.HORIZONTAL);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        NumberPicker picker = new NumberPicker(mContext);
        picker.setTag(tag);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cell.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(mContext);
        label.setText(unit);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setPadding(dp(2), 0, dp(4), 0);
        cell.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void showWheel(NumberPicker picker, boolean show) {
        ((View) picker.getParent()).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Years from startYear to endYear, both included. A reversed pair is swapped.
     */
    public void setRange(int startYear, int endYear) {
        mStartYear = Math.min(startYear, endYear);
        mEndYear = Math.max(startYear, endYear);
        reclamp();
    }

    /** The last selectable month (1-12) of the end year. */
    public void setEndMonth(int endMonth) {
        mEndMonth = endMonth;
        reclamp();
    }

    /** The last selectable day of the end month of the end year. */
    public void setEndDay(int endDay) {
        mEndDay = endDay;
        reclamp();
    }

    /** The last selectable hour (0-23) of the end day. */
    public void setEndHours(int endHours) {
        mEndHours = endHours;
        reclamp();
    }

    /** The last selectable minute (0-59) of the end hour. */
    public void setEndMins(int endMins) {
        mEndMins = endMins;
        reclamp();
    }

    /**
     * Sets the wheels to the given time (now when null), clamped into the selectable range.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(mStartYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar last = getEndCalendar();
        if (calendar.before(first)) {
            calendar = first;
        } else if (calendar.after(last)) {
            calendar = last;
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        setBounds(mYear, mStartYear, mEndYear);
        mYear.setValue(year);
        setBounds(mMonth, 1, 12);
        mMonth.setValue(month);
        setBounds(mDay, 1, 31);
        mDay.setValue(day);
        setBounds(mHour, 0, 23);
        mHour.setValue(hour);
        setBounds(mMin, 0, 59);
        mMin.setValue(min);
        // Narrowing each wheel keeps its value where it fits and clamps it where it does not.
        updateRanges();
    }

    /** Keeps the shown time, moved into the range if the range no longer holds it. */
    private void reclamp() {
        setTime(getSelectedDate());
    }

    /**
     * Whether the wheels wrap around from their last value to their first.
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        applyCyclic();
    }

    /**
     * Whether Back and a touch outside the dialog close it without a selection.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        mDialog.show();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    /**
     * The last selectable minute: the end year narrowed by the setEnd* limits that are set.
     */
    private Calendar getEndCalendar() {
        int month = lastMonth();
        Calendar end = Calendar.getInstance();
        end.clear();
        end.set(mEndYear, month - 1, lastDay(daysInMonth(mEndYear, month)), lastHour(), lastMin(), 59);
        end.set(Calendar.MILLISECOND, 999);
        return end;
    }

    /** The last month (1-12), day, hour and minute of the end year that the setEnd* limits allow. */
    private int lastMonth() {
        return mEndMonth >= 1 ? Math.min(12, mEndMonth) : 12;
    }

    private int lastDay(int daysInMonth) {
        return mEndDay >= 1 ? Math.min(daysInMonth, mEndDay) : daysInMonth;
    }

    private int lastHour() {
        return mEndHours >= 0 ? Math.min(23, mEndHours) : 23;
    }

    private int lastMin() {
        return mEndMins >= 0 ? Math.min(59, mEndMins) : 59;
    }

    /** The number of days of the month (1-12) in the year. */
    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Narrows every wheel below the year to what the values above it allow.
     */
    private void updateRanges() {
        setBounds(mYear, mStartYear, mEndYear);
        boolean atEndYear = mYear.getValue() == mEndYear;

        int maxMonth = atEndYear ? lastMonth() : 12;
        setBounds(mMonth, 1, maxMonth);
        boolean atEndMonth = atEndYear && mMonth.getValue() == maxMonth;

        int daysInMonth = daysInMonth(mYear.getValue(), mMonth.getValue());
        int maxDay = atEndMonth ? lastDay(daysInMonth) : daysInMonth;
        setBounds(mDay, 1, maxDay);
        boolean atEndDay = atEndMonth && mDay.getValue() == maxDay;

        int maxHour = atEndDay ? lastHour() : 23;
        setBounds(mHour, 0, maxHour);
        boolean atEndHour = atEndDay && mHour.getValue() == maxHour;

        setBounds(mMin, 0, atEndHour ? lastMin() : 59);
        applyCyclic();
    }

    private void setBounds(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        // The old bounds may lie entirely above or below the new ones: widen first, then narrow.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    private void applyCyclic() {
        mYear.setWrapSelectorWheel(mCyclic);
        mMonth.setWrapSelectorWheel(mCyclic);
        mDay.setWrapSelectorWheel(mCyclic);
        mHour.setWrapSelectorWheel(mCyclic);
        mMin.setWrapSelectorWheel(mCyclic);
    }

    /**
     * The time the wheels show, seconds 0. Hidden wheels keep the values setTime gave them.
     */
    private Date getSelectedDate() {
        int year = mYear.getValue();
        int month = mMonth.getValue();
        int day = Math.min(mDay.getValue(), daysInMonth(year, month));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, mHour.getValue(), mMin.getValue(), 0);
        return calendar.getTime();
    }
}
