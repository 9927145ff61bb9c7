/*
 * Follows a first start from the splash screen: accept the consent dialog, grant permissions, page
 * through the three-page guide and press start to reach the main screen. A second splash then
 * shows no dialog and goes straight to the main screen, so the first run's answers persist between
 * starts.
 */
package zs.weather.com.my_app.activity;

import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.ShellTestBase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GuideActivityTest extends ShellTestBase {

    @Test
    public void theGuideLeadsToTheMainScreenAndTheNextStartSkipsConsentAndGuide() throws Exception {
        placeDevice("中山市", "石岐区");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent dialog must be accepted before the permission request is answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        answerPermissions(splash, true);
        settle();
        GuideActivity guide = follow(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        View start = guide.findViewById(R.id.guide_btn_start);
        // Three pages and three indicator dots. The start button shows only on the last page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) guide.findViewById(R.id.guide_point_container)).getChildCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreenName());

        // The dialog record is reset so that a dialog from the second start, if any, would be
        // seen.
        ShadowDialog.reset();
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        settle();
        assertEquals(MainActivity.class.getName(), nextScreenName());
        assertTrue(next.isFinishing());
    }
}
