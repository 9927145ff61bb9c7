package zs.weather.com.my_app.activity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zs.weather.com.my_app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PhotographyUploadingActivityTest extends PhotoTestBase {
    private static final String PHONE = "13800138000";

    @Test
    public void aWorkIsSentAndJoinsTheCurrentPhase() throws Exception {
        app().getSharedPreferences("config", 0).edit().putString("phone", PHONE).commit();   // as the login leaves it
        data("contest.json", "{\"phases\":[{\"id\":1,\"phase\":\"5\"}],\"pics\":[{\"id\":1,\"phase\":\"5\",\"title\":\"旧作\",\"img\":\"a.png\"}]}");
        startServer();
        PhotographyCompetitionActivity c = PhotographyCompetitionActivityTest.fromProductTab();
        c.findViewById(R.id.title_right).performClick();
        pick(c);
        PhotographyUploadingActivity upload = follow(PhotographyUploadingActivity.class);
        assertEquals("在线投稿", text(upload, R.id.title_text));
        assertEquals(PHONE, text(upload, R.id.author_phone));
        type(upload, R.id.works_title, "新作");
        type(upload, R.id.works_description, "雨后彩虹");
        upload.findViewById(R.id.bt_yanzhengma).performClick();
        settle();
        assertEquals("请注意查收验证短信", ShadowToast.getTextOfLatestToast());
        type(upload, R.id.author_yanzhengma, server.getSmsCode(PHONE));
        upload.findViewById(R.id.bt_uploding).performClick();
        settle();
        assertEquals("上传成功，后台审核中", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());

        drag(c.findViewById(R.id.photography_refresh_framelayout), 100, 400);
        assertEquals(Arrays.asList("新作", "旧作", "没有更多数据了"), texts(PhotographyCompetitionActivityTest.shownList(c), false));
    }

    /** Each field is required in turn, the phone must be a mobile number, the code must match; a failed send says so. */
    @Test
    public void refusesMissingOrWrongFieldsAndReportsAFailedSend() throws Exception {
        startServer();
        PhotographyUploadingActivity upload = Robolectric.buildActivity(PhotographyUploadingActivity.class,
                new Intent().putExtra("imageInfo", "/none.jpg")).setup().get();
        assertEquals("", text(upload, R.id.author_phone));               // not logged in
        upload.findViewById(R.id.bt_yanzhengma).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        String[][] steps = {{"author_phone", "1380013", "请输入手机号码"}, {"author_phone", PHONE, "请正确输入手机号码"},
                {"works_title", "新作", "请输入标题"}, {"works_description", "彩虹", "请输入描述信息"},
                {"author_yanzhengma", "123", "请输入验证码"}, {null, null, "验证码错误"}};
        for (String[] step : steps) {
            upload.findViewById(R.id.bt_uploding).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            if (step[0] != null) {
                type(upload, upload.getResources().getIdentifier(step[0], "id", upload.getPackageName()), step[1]);
            }
        }
        upload.findViewById(R.id.bt_yanzhengma).performClick();
        settle();
        type(upload, R.id.author_yanzhengma, server.getSmsCode(PHONE));
        server.stop();
        upload.findViewById(R.id.bt_uploding).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("上传失败，请稍后重试"));
    }
}
