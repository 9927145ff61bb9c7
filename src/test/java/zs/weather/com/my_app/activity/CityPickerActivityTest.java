package zs.weather.com.my_app.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.ShellTestBase;
import zs.weather.com.my_app.view.SideLetterBar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CityPickerActivityTest extends ShellTestBase {

    private static String located(CityPickerActivity p) {
        ListView list = p.findViewById(R.id.city_search_listview_all_city);
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(0).findViewById(R.id.city_search_tv_located_city)).getText().toString();
    }

    private static void touch(View v, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
    }

    @Test
    public void thePickerListsSearchesLocatesAndReturnsTheCity() throws Exception {
        startServer();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        placeDevice("中山市", "石岐区");
        MainActivity m = startMain();
        GridView grid = m.getLeftFragment().getView().findViewById(R.id.addcity_gradview);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        CityPickerActivity p = Robolectric.buildActivity(CityPickerActivity.class,
                shadowOf(m).getNextStartedActivityForResult().intent).setup().get();
        settle();
        ListView list = p.findViewById(R.id.city_search_listview_all_city);
        assertEquals("中山", located(p));
        assertEquals(9, ((GridView) list.getChildAt(1).findViewById(R.id.city_search_hot_gv)).getCount());
        TextView firstHeader = list.getChildAt(2).findViewById(R.id.city_index_letter);
        assertEquals("A", firstHeader.getText().toString());
        assertEquals(View.VISIBLE, firstHeader.getVisibility());
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.city_index_letter).getVisibility());

        SideLetterBar bar = p.findViewById(R.id.city_search_side_letter_bar);
        touch(bar, bar.getHeight() * 8.5f / 28); // "G" of 定位, 热门, A..Z
        shadowOf(list).populateItems();
        View gRow = list.getChildAt(0);
        assertEquals("G", ((TextView) gRow.findViewById(R.id.city_index_letter)).getText().toString());
        assertEquals(View.VISIBLE, gRow.findViewById(R.id.city_index_letter).getVisibility());

        EditText search = p.findViewById(R.id.et_search);
        View clear = p.findViewById(R.id.iv_search_clear), empty = p.findViewById(R.id.city_search_empty_view);
        ListView results = p.findViewById(R.id.city_search_result_listview);
        search.setText("qwerty");
        assertEquals(View.VISIBLE, empty.getVisibility());
        search.setText("zhuhai");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        search.setText("广");
        assertTrue(results.getAdapter().getCount() > 1);
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, clear.getVisibility());

        TextView gName = gRow.findViewById(R.id.city_index_name);
        gName.performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(gName.getText().toString(), shadowOf(p).getResultIntent().getStringExtra("picked_city"));
    }

    @Test
    public void aFailedLocationOffersARetryThatLocatesAndPicks() throws Exception {
        CityPickerActivity p = Robolectric.buildActivity(CityPickerActivity.class).setup().get();
        settle(); // no permission: no fix
        assertEquals("GPS定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals(p.getString(R.string.located_failed), located(p));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        placeDevice("珠海市", "香洲区");
        ListView list = p.findViewById(R.id.city_search_listview_all_city);
        list.getChildAt(0).findViewById(R.id.layout_locate).performClick();
        assertEquals(p.getString(R.string.locating), located(p));
        settle();
        assertEquals("珠海", located(p));
        list.getChildAt(0).findViewById(R.id.layout_locate).performClick();
        assertEquals("珠海", shadowOf(p).getResultIntent().getStringExtra("picked_city"));
    }
}
