package zs.weather.com.my_app.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zs.weather.com.my_app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DisasterPhotoUploadingActivityTest extends PhotoTestBase {
    private static final String PHONE = "13800138000";

    @Test
    public void newUserLogsInUploadsAPhotoAndFindsItInTheList() throws Exception {
        locate();
        data("users.json", "[{\"userName\":\"zs\",\"password\":\"abc12345\",\"phone\":\"" + PHONE + "\",\"nikeName\":\"张三\"}]");
        data("scene_photos.json", "[{\"address\":\"旧地\",\"hoursAgo\":3,\"img\":\"p.png\"}]");
        startServer();
        DisasterPhotographActivity list = sceneList();
        list.findViewById(R.id.title_right).performClick();
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.et_usename, "zs");
        type(login, R.id.et_password, "abc12345");
        login.findViewById(R.id.bt_login).performClick();
        settle();
        assertTrue(login.isFinishing());

        list.findViewById(R.id.title_right).performClick();
        pick(list);
        DisasterPhotoUploadingActivity upload = follow(DisasterPhotoUploadingActivity.class);
        assertEquals("广东省中山市石岐区", text(upload, R.id.disastr_location));
        upload.findViewById(R.id.disastr_location_reset).performClick();
        assertTrue(upload.findViewById(R.id.disastr_location).hasFocus());
        type(upload, R.id.disastr_location, "石岐区孙文路");
        type(upload, R.id.disastr_content, "路面积水");
        upload.findViewById(R.id.disastr_send_authCode).performClick();
        settle();
        assertEquals("请注意查收验证短信", ShadowToast.getTextOfLatestToast());
        type(upload, R.id.disastr_authCode, server.getSmsCode(PHONE));
        upload.findViewById(R.id.disastr_location_submit).performClick();
        settle();
        assertEquals("上传成功，后台审核中", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());

        drag(list.findViewById(R.id.photos_refresh_framelayout), 100, 400);
        assertEquals(Arrays.asList("石岐区孙文路", "旧地", "没有更多数据了"),
                texts((RecyclerView) list.findViewById(R.id.disaster_photo_recycler), false));
    }

    /** Without the location the field says so; empty fields and a wrong code are refused; a failed send says so. */
    @Test
    public void refusesEmptyFieldsAndAWrongCodeAndReportsAFailedSend() throws Exception {
        app().getSharedPreferences("config", 0).edit().putString("phone", PHONE).putString("username", "zs").commit();
        startServer();
        DisasterPhotoUploadingActivity upload = Robolectric.buildActivity(DisasterPhotoUploadingActivity.class,
                new Intent().putExtra("imageInfo", "/none.jpg")).setup().get();
        settle();
        assertEquals("定位失败", text(upload, R.id.disastr_location));   // location not allowed
        type(upload, R.id.disastr_location, "");
        String[][] steps = {{"disastr_content", "请输入灾情内容"}, {"disastr_location", "请输入所在位置"},
                {"disastr_authCode", "请输入验证码"}, {null, "验证码错误"}};
        for (String[] step : steps) {
            upload.findViewById(R.id.disastr_location_submit).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
            if (step[0] != null) {
                type(upload, upload.getResources().getIdentifier(step[0], "id", upload.getPackageName()), "123");
            }
        }
        TextView send = upload.findViewById(R.id.disastr_send_authCode);
        send.performClick();
        settle();
        assertFalse(send.isEnabled());
        assertEquals(0xff969696, send.getCurrentTextColor());           // counting down
        assertTrue(send.getText().toString().startsWith("重新发送("));

        type(upload, R.id.disastr_authCode, server.getSmsCode(PHONE));
        server.stop();
        upload.findViewById(R.id.disastr_location_submit).performClick();
        settle();
        assertEquals("上传失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
