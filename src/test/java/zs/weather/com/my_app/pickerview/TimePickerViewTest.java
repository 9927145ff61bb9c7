/*
 * Checks TimePickerView's clamping: each wheel's value and maximum follow the chosen year, month,
 * day and hour against the end limits, and dates outside the range snap to its ends. The range and
 * end limits are set before show(), and the wheels are then read by tag from the shown dialog.
 */
package zs.weather.com.my_app.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zs.weather.com.my_app.pickerview.view.TimePickerView;

import static org.junit.Assert.*;

/** The rain screens' date picker: nothing after the end limits, nothing before the start year. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerViewTest {
    private View root;

    /**
     * One entry per wheel as value≤max, with the year given without a max, e.g. 2017 3≤3 8≤8 14≤14
     * 30≤30.
     */
    private String state() {
        StringBuilder s = new StringBuilder();
        for (String tag : new String[]{"year", "month", "day", "hour", "min"}) {
            NumberPicker p = (NumberPicker) root.findViewWithTag(tag);
            s.append(p.getValue()).append(tag.equals("year") ? "" : "≤" + p.getMaxValue()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Date(year, ...) counts years from 1900 and months from 0, so Date(117, 2, 8) is 8 March
     * 2017, which the month wheel shows as 3.
     */
    @SuppressWarnings("deprecation")
    @Test
    public void wheelsStayInsideTheRangeAndConfirmGivesTheTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePickerView pv = new TimePickerView(activity, TimePickerView.Type.ALL);
        pv.setRange(2015, 2017);
        pv.setEndMonth(3);
        pv.setEndDay(8);
        pv.setEndHours(14);
        pv.setEndMins(30);
        List<Date> picked = new ArrayList<>();
        pv.setOnTimeSelectListener(picked::add);
        pv.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        root = dialog.getWindow().getDecorView();

        // 2018 lies past the range, so every wheel clamps to the end limits.
        pv.setTime(new Date(118, 0, 1, 0, 0));
        assertEquals("2017 3≤3 8≤8 14≤14 30≤30", state());
        // February 2017 is before the end month, so the day max is 28 and the hour and minute are
        // free.
        pv.setTime(new Date(117, 1, 10, 20, 0));
        assertEquals("2017 2≤3 10≤28 20≤23 0≤59", state());
        // On the end day the hour max drops to 14, but at hour 10 the minutes stay free up to 59.
        pv.setTime(new Date(117, 2, 8, 10, 5));
        assertEquals("2017 3≤3 8≤8 10≤14 5≤59", state());
        pv.setTime(new Date(116, 11, 31, 23, 59));
        assertEquals("2016 12≤12 31≤31 23≤23 59≤59", state());
        // 2010 lies before 2015, so the wheels go to the earliest time: January 1 at 00:00.
        pv.setTime(new Date(110, 5, 1, 12, 0));
        assertEquals("2015 1≤12 1≤31 0≤23 0≤59", state());

        pv.setTime(new Date(117, 2, 8, 14, 30));
        root.findViewWithTag("submit").performClick();
        assertEquals(new Date(117, 2, 8, 14, 30), picked.get(0));
        assertFalse(dialog.isShowing());
    }
}
