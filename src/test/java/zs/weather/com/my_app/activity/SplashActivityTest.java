/*
 * Runs the splash screen's first-start flow under Robolectric: a consent dialog, then permissions,
 * then locating the device. The permission answers and the location found decide what is saved in
 * preferences (citylist, cityName, districtName, latitude, longitude). They also decide which
 * screen follows: GuideActivity on a first start, and MainActivity once isfirst is false. Refusing
 * consent or backing out of the dialog finishes the activity without requesting permissions.
 * Refusing permissions shows a settings dialog; its 暂不设置 button and a return from settings both go
 * on to locate.
 */
package zs.weather.com.my_app.activity;

import android.content.*;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.ShellTestBase;
import zs.weather.com.my_app.util.SharedPreferenceUtils;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends ShellTestBase {

    /** A first start, answered yes. */
    private SplashActivity consent() {
        // Each call builds a new splash and clicks yes on the newest dialog, which is expected to
        // be the consent dialog of a first start.
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        return a;
    }

    private boolean pushAuth() {
        // Reads the push-authorisation flag, which is false if it was never written; this is how a
        // refused consent shows up.
        return app.getSharedPreferences("jpush_stand_in", 0).getBoolean("auth", false);
    }

    @Test
    public void consentLocatesSavesTheCityAndOpensTheGuideOnce() throws Exception {
        placeDevice("中山市", "石岐区");
        SharedPreferenceUtils.setString(app, "citylist", "[深圳, 广州]");
        SplashActivity a = consent();
        answerPermissions(a, true);
        settle();
        assertTrue(pushAuth());
        // The located city takes the first slot and the rest of the list stays: [深圳, 广州] becomes
        // [中山, 广州], with the 市 of 中山市 dropped.
        assertEquals("[中山, 广州]", pref("citylist"));
        assertEquals("中山", pref("cityName"));
        assertEquals("石岐区", pref("districtName"));
        // The coordinates are stored as floats, so they are compared within 1e-4.
        assertEquals(22.517f, SharedPreferenceUtils.getFloat(app, "latitude"), 1e-4);
        assertEquals(113.392f, SharedPreferenceUtils.getFloat(app, "longitude"), 1e-4);
        assertNotNull(follow(GuideActivity.class));
        // The guide is the only screen started.
        assertNull(nextScreen());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedConsentClosesTheAppAndTheLinkOpensTheTerms() throws Exception {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span in the consent text is the terms link.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《用户协议和隐私政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(content);
        Intent web = nextScreen();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // WebActivity receives the yhxy string resource as its url.
        assertEquals(a.getString(R.string.yhxy), web.getStringExtra("url"));

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
        assertTrue(a.isFinishing());
        assertFalse(pushAuth());
        // No permission is requested after consent is refused.
        assertNull(shadowOf(a).getLastRequestedPermission());

        SplashActivity b = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Backing out of a second splash's dialog also finishes it, with no screen started.
        ShadowDialog.getLatestDialog().onBackPressed();
        settle();
        assertTrue(b.isFinishing());
        assertNull(nextScreen());
    }

    @Test
    public void refusedPermissionsShowTheSettingsDialogAndLocatingStillFollows() throws Exception {
        placeDevice("中山市", "石岐区");
        SplashActivity a = consent();
        answerPermissions(a, false);
        assertEquals("用户授权失败", ShadowToast.getTextOfLatestToast());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 暂不设置
        settle();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertNull(pref("citylist"));
        assertNotNull(follow(GuideActivity.class));

        SplashActivity b = consent();
        answerPermissions(b, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 去设置
        settle();
        Intent toSettings;
        // Skips other intents started for a result until reaching the one for the app's details
        // settings, which is the intent receiveResult must answer.
        do toSettings = shadowOf(b).getNextStartedActivityForResult().intent;
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(toSettings.getAction()));
        // Granting fine location before the result comes back lets the next locating succeed, so
        // the missing list becomes [中山].
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(b).receiveResult(toSettings, 0, null);
        settle();
        assertEquals("[中山]", pref("citylist"));
        assertNotNull(follow(GuideActivity.class));
    }

    @Test
    public void failedLocationSaysSoAndMovesOn() throws Exception {
        SharedPreferenceUtils.setString(app, "citylist", "[广州]");
        answerPermissions(consent(), true); // allowed, but the device has no fix
        settle();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        // A failed location leaves the stored list as it was.
        assertEquals("[广州]", pref("citylist"));
        assertNotNull(follow(GuideActivity.class));
        assertNull(nextScreen());
    }

    /** Later starts: the located city takes the first slot, dropping the one there; an entry further down moves up. */
    @Test
    public void theLocatedCityTakesTheFirstSlot() throws Exception {
        // With isfirst false this counts as a later start, which leads to MainActivity; all
        // permissions are granted beforehand, so none are requested.
        SharedPreferenceUtils.setBoolean(app, "isfirst", false);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        placeDevice("珠海市", "香洲区");
        // Each case pairs a stored list with the list expected after locating 珠海: a missing list
        // gives [珠海], [珠海, 广州] stays the same, and [中山, 广州, 珠海] becomes [珠海, 广州].
        String[][] cases = {{null, "[珠海]"}, {"[珠海, 广州]", "[珠海, 广州]"}, {"[中山, 广州, 珠海]", "[珠海, 广州]"}};
        for (String[] c : cases) {
            SharedPreferenceUtils.setString(app, "citylist", c[0]);
            Robolectric.buildActivity(SplashActivity.class).setup();
            settle();
            assertEquals(c[1], pref("citylist"));
            assertEquals(MainActivity.class.getName(), nextScreenName());
        }
    }
}
