/*
 * Tests the About screen, reached from the help entry of the main screen's left fragment, against
 * the local server's versions record. openAbout serves that record, checks the left fragment's
 * update badge and follows to About. One test walks the pages and dialogs, then downloads and
 * installs a newer version. The other covers an up-to-date app, a missing record and a stopped
 * server. The server and data folder carry over between openAbout calls within a test, and the
 * second test relies on this to change what is served.
 */
package zs.weather.com.my_app.activity;

import android.app.*;
import android.content.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.ShellTestBase;

import static org.junit.Assert.*;

public class AboutActivityTest extends ShellTestBase {

    /** The main screen (the server's versions record: versions, or none), its update badge, then About from help. */
    private AboutActivity openAbout(String versions, boolean badge) throws Exception {
        if (versions != null) data("versions.json", versions);
        // A server is started only when there is a record to serve or none is set. With versions
        // null and a server still set, the old one is reused even if it was stopped, which is how
        // the last case gets no answer.
        if (versions != null || server == null) startServer();
        View left = startMain().getLeftFragment().getView();
        // The badge is expected only when the served number is newer than the installed one. For
        // example, 1.1 against 1.0 shows it, while 1.0 against 1.0 leaves it GONE.
        assertEquals(badge ? View.VISIBLE : View.GONE, left.findViewById(R.id.left_new).getVisibility());
        left.findViewById(R.id.left_help).performClick();
        return follow(AboutActivity.class);
    }

    @Test
    public void aboutShowsItsPagesAndInstallsTheNewerVersion() throws Exception {
        // These are the bytes the download must save. The record's apk path points at this file,
        // and the bytes are read back from the saved apk at the end.
        data("files/apk/zs-1.1.apk", "APK 1.1");
        AboutActivity a = openAbout("[{\"id\":2,\"number\":\"1.1\",\"apk\":\"apk/zs-1.1.apk\"}]", true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.about_new).getVisibility());
        assertEquals("1.0", text(a, R.id.about_version));

        a.findViewById(R.id.about_Privacy).performClick();
        // nextScreen passes over any permission request, so this is the screen Privacy opened, and
        // its url extra must be the yhxy string.
        assertEquals(a.getString(R.string.yhxy), nextScreen().getStringExtra("url"));
        a.findViewById(R.id.about_introduce).performClick();
        IntroduceActivity intro = follow(IntroduceActivity.class);
        // The introduction has two pages and one indicator dot per page.
        assertEquals(2, ((ViewPager) intro.findViewById(R.id.introduce_vp)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) intro.findViewById(R.id.introduce_point_container)).getChildCount());
        a.findViewById(R.id.about_statement).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "免责声明"));
        a.findViewById(R.id.about_support).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支持开发者"));

        a.findViewById(R.id.about_update).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.about_update_btn).getVisibility());
        assertEquals("当前最新版本为：1.1", text(a, R.id.about_version));
        a.findViewById(R.id.about_update_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.pbProgress));
        // settleUntil keeps running pending work until About finishes, which here follows the
        // download. By then the progress dialog must be closed.
        settleUntil(a::isFinishing);
        assertFalse(progress.isShowing());
        Intent install = nextScreen();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install uri goes through the app's FileProvider authority.
        assertEquals("zs.weather.com.my_app.fileprovider", install.getData().getAuthority());
        File apk = new File(a.getExternalFilesDir(null), "zhongshanWeather.apk");
        assertEquals("APK 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void theUpdateCheckSaysTheAppIsCurrentOrThatItFailed() throws Exception {
        AboutActivity a = openAbout("[{\"id\":1,\"number\":\"1.0\",\"apk\":\"apk/a.apk\"}]", false);
        a.findViewById(R.id.about_update).performClick();
        assertEquals(a.getString(R.string.YSZX), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.about_update_btn).getVisibility());

        server.stop();
        // Clearing server and giving a fresh, empty data folder makes the next openAbout start a
        // server that has no versions.json.
        server = null;
        dataDir = folder.newFolder();
        openAbout(null, false).findViewById(R.id.about_update).performClick(); // no version record: code -1
        assertEquals("检查更新失败没有版本信息", ShadowToast.getTextOfLatestToast());

        // server stays non-null after this stop, so the next openAbout does not start a new one.
        server.stop(); // no answer at all
        openAbout(null, false).findViewById(R.id.about_update).performClick();
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
    }
}
