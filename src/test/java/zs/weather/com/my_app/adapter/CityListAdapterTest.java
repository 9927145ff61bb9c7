/*
 * Builds the city list adapter from every city in DBManager, together with a SideLetterBar that
 * has an overlay. It drags a touch down the bar to collect the letter each row reports, then
 * checks that getLetterPosition maps each letter to the first city whose pinyin starts with it.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.db.DBManager;
import zs.weather.com.my_app.view.SideLetterBar;

import static org.junit.Assert.*;

/** The city picker: a side letter leads to the first city of that letter. */
@RunWith(RobolectricTestRunner.class)
public class CityListAdapterTest {
    @Test
    public void sideLettersSelectTheFirstCityOfTheirLetter() {
        Context context = RuntimeEnvironment.getApplication();
        CityListAdapter adapter = new CityListAdapter(context, new DBManager(context).getAllCities());
        SideLetterBar bar = new SideLetterBar(context);
        TextView overlay = new TextView(context);
        bar.setOverlay(overlay);
        List<String> letters = new ArrayList<>();
        bar.setOnLetterChangedListener(letters::add);
        bar.layout(0, 0, 30, 280); // 28 rows of 10 px: 定位, 热门, A … Z
        // Touches at y = 5, 15, … 275 land mid-row in each of the 28 rows; the first is
        // ACTION_DOWN (action 0) and the rest are moves.
        for (int y = 5; y < 280; y += 10) {
            bar.onTouchEvent(MotionEvent.obtain(0, 0, y == 5 ? 0 : MotionEvent.ACTION_MOVE, 15, y, 0));
        }
        // While the finger is down, the overlay shows the current letter, and the last row is Z.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Z", overlay.getText().toString());
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15, 275, 0));
        assertEquals(View.GONE, overlay.getVisibility());

        // One callback per row shows that the drag skipped no row and repeated none.
        assertEquals(28, letters.size());
        assertEquals(0, adapter.getLetterPosition(letters.get(0))); // 定位
        assertEquals(1, adapter.getLetterPosition(letters.get(1))); // 热门
        assertEquals(2, adapter.getLetterPosition("A"));
        for (String letter : letters.subList(2, 28)) {
            int p = adapter.getLetterPosition(letter);
            String initial = letter.toLowerCase();
            // No city initial is i, o, u or v, so these letters give -1.
            if ("iouv".contains(initial)) {
                assertEquals(-1, p);
            } else {
                assertTrue(letter, adapter.getItem(p).getPinyin().startsWith(initial));
                // The row before p must not share the initial, which makes p the first row of that
                // letter.
                assertFalse(letter, adapter.getItem(p - 1).getPinyin().startsWith(initial));
            }
        }
    }
}
