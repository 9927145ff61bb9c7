/*
 * Drives the photo contest's upload screen through Robolectric. The first test stores a phone
 * number in the "config" preferences, opens the contest screen, picks an image and follows it to
 * the upload screen. There it checks that a wrong verification code is refused and keeps the form
 * open, while the code the server issued for that phone finishes the screen; a pull on the contest
 * list then shows the new work ahead of the older one. The second test opens the upload screen on
 * its own, walks its validation messages in order, and then checks the failure toast after the
 * server is stopped.
 */
package zs.weather.com.my_app.activity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import zs.weather.com.my_app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhotographyUploadingActivityTest extends PhotoTestBase {

    @Test
    public void aWorkIsSentAndJoinsTheCurrentPhase() throws Exception {
        // Written before any screen starts, so that the upload form shows this number in
        // author_phone, as asserted below.
        app().getSharedPreferences("config", 0).edit().putString("phone", PHONE).commit();   // as the login leaves it
        // One phase, "5", with one existing work titled 旧作; after the upload and a refresh, the
        // new work is expected above it in the same list.
        data("contest.json", "{\"phases\":[{\"phase\":\"5\"}],\"pics\":[{\"id\":1,\"phase\":\"5\",\"title\":\"旧作\",\"img\":\"a.png\"}]}");
        startServer();
        PhotographyCompetitionActivity c = PhotographyCompetitionActivityTest.fromProductTab();
        click(c, R.id.title_right);
        pick(c);
        PhotographyUploadingActivity upload = follow(PhotographyUploadingActivity.class);
        assertEquals("在线投稿", text(upload, R.id.title_text));
        assertEquals(PHONE, text(upload, R.id.author_phone));
        type(upload, R.id.works_title, "新作");
        type(upload, R.id.works_description, "雨后彩虹");
        click(upload, R.id.bt_yanzhengma);
        settle();
        assertEquals("请注意查收验证短信", toast());
        assertFalse(codeReply(upload).contains(server.getSmsCode(PHONE)));   // the code goes by SMS only
        type(upload, R.id.author_yanzhengma, "000000");
        click(upload, R.id.bt_uploding);
        settle();
        assertEquals("验证码错误", toast());                               // the server checks it
        // A refused code leaves the form open, so the user can retry without retyping the title
        // and description.
        assertFalse(upload.isFinishing());
        type(upload, R.id.author_yanzhengma, server.getSmsCode(PHONE));
        click(upload, R.id.bt_uploding);
        settle();
        assertEquals("上传成功，后台审核中", toast());
        assertTrue(upload.isFinishing());

        pull(c, R.id.photography_refresh_framelayout);
        // After the pull, the list holds the new work, then the old one, then the end-of-list
        // footer.
        assertEquals(Arrays.asList("新作", "旧作", "没有更多数据了"), texts(PhotographyCompetitionActivityTest.shown(c), false));
    }

    /** Each field is required in turn and the phone must be a mobile number; a failed send says so. */
    @Test
    public void refusesMissingOrWrongFieldsAndReportsAFailedSend() throws Exception {
        startServer();
        // Built directly with an image path that need not exist; since nothing is written to
        // "config" here, the phone field starts empty.
        PhotographyUploadingActivity upload = Robolectric.buildActivity(PhotographyUploadingActivity.class,
                new Intent().putExtra("imageInfo", "/none.jpg")).setup().get();
        assertEquals("", text(upload, R.id.author_phone));               // not logged in
        click(upload, R.id.bt_yanzhengma);
        assertEquals("请输入手机号码", toast());
        // The three arrays run in step: in round i the click must show says[i], and then fields[i]
        // is filled with values[i] so the next click gets past that check. For example, an empty
        // phone gives 请输入手机号码 and "1380013" is typed; that seven-digit number then gives 请正确输入手机号码
        // and PHONE is typed.
        int[] fields = {R.id.author_phone, R.id.author_phone, R.id.works_title, R.id.works_description, R.id.author_yanzhengma};
        String[] values = {"1380013", PHONE, "新作", "彩虹", "123"};
        String[] says = {"请输入手机号码", "请正确输入手机号码", "请输入标题", "请输入描述信息", "请输入验证码"};
        for (int i = 0; i < says.length; i++) {
            click(upload, R.id.bt_uploding);
            assertEquals(says[i], toast());
            if (fields[i] != 0) {
                type(upload, fields[i], values[i]);
            }
        }
        // Requests a real code for PHONE, so that the final submit passes every check on the form
        // and only the upload itself can fail.
        click(upload, R.id.bt_yanzhengma);
        settle();
        type(upload, R.id.author_yanzhengma, server.getSmsCode(PHONE));
        // The server stops after the code is issued, so the upload request is what fails.
        server.stop();
        click(upload, R.id.bt_uploding);
        settle();
        // Only the prefix is compared, since the toast may carry more text after it.
        assertTrue(toast().startsWith("上传失败，请稍后重试"));
    }
}
