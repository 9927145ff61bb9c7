/*
 * Taps a two-segment SegmentedView with synthetic touch events and records the indices its
 * listener receives. The second segment must draw grey and ignore taps until setmInvalidate(true)
 * unlocks it.
 */
package zs.weather.com.my_app.view;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The statistics screen's tabs: a user who is not professional may only choose the first. */
@RunWith(RobolectricTestRunner.class)
public class SegmentedViewTest {
    /**
     * A tap is a down then an up at the same x and at y 20. With the view drawn 200 px wide, x 50
     * gives index 0 and x 150 gives index 1, as the expected list shows.
     */
    private static void tap(SegmentedView view, float x) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 20, 0));
    }

    @Test
    public void disabledSegmentsIgnoreTapsAndDrawGrey() {
        SegmentedView view = new SegmentedView(RuntimeEnvironment.getApplication());
        view.setSegmentStrings(new String[]{"全部站点", "指标站点"});
        List<Integer> chosen = new ArrayList<>();
        view.setECSegmentedControlListener(chosen::add);
        // false locks every segment but the first.
        view.setmInvalidate(false);
        DrawLog log = DrawLog.draw(view, 200, 40);
        assertEquals(0xFFB0B0B0, log.text("指标站点").color);
        // This tap is ignored, so the list ends as [0, 1] from the next two taps.
        tap(view, 150);
        tap(view, 50);
        view.setmInvalidate(true);
        tap(view, 150);
        assertEquals("[0, 1]", chosen.toString());
        // Once unlocked, the label is drawn white instead of grey.
        assertEquals(0xFFFFFFFF, DrawLog.draw(view, 200, 40).text("指标站点").color);
    }
}
