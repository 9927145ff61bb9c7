package zs.weather.com.my_app.activity;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import zs.weather.com.my_app.AppTestBase;
import zs.weather.com.my_app.R;

import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestBase {
    @Test
    public void firstStartShowsTheTermsDialog() throws Exception {
        startServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.dialog_yes) != null);
    }
}
