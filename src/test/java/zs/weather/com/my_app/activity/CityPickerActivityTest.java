/*
 * Runs the city picker under Robolectric along two paths. In the first, it opens from the add-city
 * grid on the main screen. The test checks the located-city header, the hot-city grid and the
 * letter-indexed list, jumps with the side letter bar and filters with the search box. It then
 * picks a city, whose name comes back in the result's "picked_city" extra. In the second, the
 * picker starts without location permission and shows the failure. Permission is then granted, a
 * retry through the locate row finds the city, and a second tap picks it.
 */
package zs.weather.com.my_app.activity;

import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.ShellTestBase;
import zs.weather.com.my_app.bean.CityBean;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CityPickerActivityTest extends ShellTestBase {

    /**
     * Rows exist only after the shadow populates the items, so this runs again before every read.
     * Row positions shift: after the letter-bar jump, row 0 is the G row.
     */
    private static ListView list(CityPickerActivity p) {
        ListView list = p.findViewById(R.id.city_search_listview_all_city);
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Row 0 of the list is the location header. This reads its located-city text.
     */
    private static String located(CityPickerActivity p) {
        return ((TextView) list(p).getChildAt(0).findViewById(R.id.city_search_tv_located_city)).getText().toString();
    }

    @Test
    public void thePickerListsSearchesLocatesAndReturnsTheCity() throws Exception {
        startServer();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // The device is placed before the main screen starts, so the picker's location fix
        // resolves to this city. The picker shows it without the trailing 市, as the assertion
        // below expects.
        placeDevice("中山市", "石岐区");
        GridView grid = startMain().getLeftFragment().getView().findViewById(R.id.addcity_gradview);
        // The last cell of the add-city grid opens the picker.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        CityPickerActivity p = follow(CityPickerActivity.class);
        assertEquals("中山", located(p));
        ListView list = list(p);
        // Row 1 holds the hot-city grid, which has 9 entries.
        assertEquals(9, ((GridView) list.getChildAt(1).findViewById(R.id.city_search_hot_gv)).getCount());
        TextView aHeader = list.getChildAt(2).findViewById(R.id.city_index_letter);
        assertEquals("A", aHeader.getText().toString());
        assertEquals(View.VISIBLE, aHeader.getVisibility());
        // Row 3 shares row 2's letter, so its header is hidden. Only the first city of each letter
        // shows it.
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.city_index_letter).getVisibility());

        View bar = p.findViewById(R.id.city_search_side_letter_bar);
        // The bar is split into 28 equal slots: location, hot, then A to Z. G is slot 2 + 6 = 8,
        // and its centre lies at 8.5/28 of the height.
        float y = bar.getHeight() * 8.5f / 28; // "G" of 定位, 热门, A..Z
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // A down and an up at the same height select the slot under the finger.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, y, 0));
        // After the jump, the first laid-out row is the first G city, and its header is visible.
        View gRow = list(p).getChildAt(0);
        assertEquals("G", ((TextView) gRow.findViewById(R.id.city_index_letter)).getText().toString());
        assertEquals(View.VISIBLE, gRow.findViewById(R.id.city_index_letter).getVisibility());

        EditText search = p.findViewById(R.id.et_search);
        View clear = p.findViewById(R.id.iv_search_clear), empty = p.findViewById(R.id.city_search_empty_view);
        ListView results = p.findViewById(R.id.city_search_result_listview);
        // Text that matches nothing shows the empty view. The pinyin "zhuhai" below matches
        // exactly one city.
        search.setText("qwerty");
        assertEquals(View.VISIBLE, empty.getVisibility());
        search.setText("zhuhai");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("珠海", ((CityBean) results.getAdapter().getItem(0)).getName());
        assertEquals(1, results.getAdapter().getCount());
        // Clearing empties the box and hides both the result list and the clear icon.
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, clear.getVisibility());

        // gRow was captured before the search and is still a row of the main list. Tapping its
        // name finishes the picker with that name as the result.
        TextView gName = gRow.findViewById(R.id.city_index_name);
        gName.performClick();
        assertTrue(p.isFinishing());
        assertEquals(gName.getText().toString(), shadowOf(p).getResultIntent().getStringExtra("picked_city"));
    }

    @Test
    public void aFailedLocationOffersARetryThatLocatesAndPicks() throws Exception {
        // The picker is built directly, with no permission granted, so location must fail.
        CityPickerActivity p = Robolectric.buildActivity(CityPickerActivity.class).setup().get();
        // Settling lets the failed attempt report itself, both as a toast and in the header.
        settle(); // no permission: no fix
        assertEquals("GPS定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals(p.getString(R.string.located_failed), located(p));
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        placeDevice("珠海市", "香洲区");
        list(p).getChildAt(0).findViewById(R.id.layout_locate).performClick();
        // Tapping the locate row shows the locating state at once. The fix arrives only after the
        // next settle.
        assertEquals(p.getString(R.string.locating), located(p));
        settle();
        assertEquals("珠海", located(p));
        // Once a city is located, tapping the same row picks it.
        list(p).getChildAt(0).findViewById(R.id.layout_locate).performClick();
        assertEquals("珠海", shadowOf(p).getResultIntent().getStringExtra("picked_city"));
    }
}
