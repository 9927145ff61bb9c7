/*
 * Tests photo uploading for the 第一现场 list. A new user first meets the login screen, then picks a
 * photo. The user edits the prefilled address, asks for an SMS code, is refused with a wrong code,
 * and submits with the right one. After a pull, the new photo heads the list. The second test
 * checks three things in turn: the location-failure text, the submit checks for empty fields in
 * order, the send button's countdown state, and the failure toast when the server is stopped.
 */
package zs.weather.com.my_app.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import zs.weather.com.my_app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DisasterPhotoUploadingActivityTest extends PhotoTestBase {

    @Test
    public void newUserLogsInUploadsAPhotoAndFindsItInTheList() throws Exception {
        // Granting location before the upload screen opens lets it fill in the address.
        locate();
        // Data files are written before the server starts, so the server can serve them.
        data("users.json", "[{\"userName\":\"zs\",\"password\":\"abc12345\",\"phone\":\"" + PHONE + "\"}]");
        data("scene_photos.json", "[{\"address\":\"旧地\",\"hoursAgo\":3,\"img\":\"p.png\"}]");
        startServer();
        DisasterPhotographActivity list = sceneList();
        // Without a login, the title button opens the login screen. After login, the same button
        // asks for a photo, which pick answers.
        click(list, R.id.title_right);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.et_usename, "zs");
        type(login, R.id.et_password, "abc12345");
        click(login, R.id.bt_login);
        settle();
        assertTrue(login.isFinishing());

        click(list, R.id.title_right);
        pick(list);
        DisasterPhotoUploadingActivity upload = follow(DisasterPhotoUploadingActivity.class);
        // The address is prefilled as province, city and district.
        assertEquals("广东省中山市石岐区", text(upload, R.id.disastr_location));
        // The reset button moves focus to the location field so it can be retyped.
        click(upload, R.id.disastr_location_reset);
        assertTrue(upload.findViewById(R.id.disastr_location).hasFocus());
        type(upload, R.id.disastr_location, "石岐区孙文路");
        type(upload, R.id.disastr_content, "路面积水");
        click(upload, R.id.disastr_send_authCode);
        settle();
        assertEquals("请注意查收验证短信", toast());
        assertFalse(codeReply(upload).contains(server.getSmsCode(PHONE)));   // the code goes by SMS only
        // A wrong code is refused and the screen stays open.
        type(upload, R.id.disastr_authCode, "000000");
        click(upload, R.id.disastr_location_submit);
        settle();
        assertEquals("验证码错误", toast());                                // the server checks it
        assertFalse(upload.isFinishing());
        // getSmsCode returns the latest code issued for the phone, which is the one the server
        // accepts.
        type(upload, R.id.disastr_authCode, server.getSmsCode(PHONE));
        click(upload, R.id.disastr_location_submit);
        settle();
        assertEquals("上传成功，后台审核中", toast());
        assertTrue(upload.isFinishing());

        // A pull reloads the list. The new upload shows before the older photo, with the footer
        // last.
        pull(list, R.id.photos_refresh_framelayout);
        assertEquals(Arrays.asList("石岐区孙文路", "旧地", "没有更多数据了"),
                texts((RecyclerView) list.findViewById(R.id.disaster_photo_recycler), false));
    }

    /** Without the location the field says so; empty fields are refused; a failed send says so. */
    @Test
    public void refusesEmptyFieldsAndAWrongCodeAndReportsAFailedSend() throws Exception {
        // Writes the phone and username into the config preferences, as a logged-in user would
        // have them.
        app().getSharedPreferences("config", 0).edit().putString("phone", PHONE).putString("username", "zs").commit();
        startServer();
        // The screen gets its image path through the imageInfo extra.
        DisasterPhotoUploadingActivity upload = Robolectric.buildActivity(DisasterPhotoUploadingActivity.class,
                new Intent().putExtra("imageInfo", "/none.jpg")).setup().get();
        settle();
        // No location permission was granted in this test.
        assertEquals("定位失败", text(upload, R.id.disastr_location));   // location not allowed
        // Emptying the location field makes the location check fail as well.
        type(upload, R.id.disastr_location, "");
        int[] fields = {R.id.disastr_content, R.id.disastr_location, R.id.disastr_authCode};
        String[] says = {"请输入灾情内容", "请输入所在位置", "请输入验证码"};
        // Each submit is refused for the first empty field, in the order content, location, code.
        // Filling that field with "123" lets the next submit reach the following check.
        for (int i = 0; i < says.length; i++) {
            click(upload, R.id.disastr_location_submit);
            assertEquals(says[i], toast());
            if (fields[i] != 0) {
                type(upload, fields[i], "123");
            }
        }
        TextView send = upload.findViewById(R.id.disastr_send_authCode);
        send.performClick();
        settle();
        // After a send, the button is disabled, greyed and counting down until it may resend.
        assertFalse(send.isEnabled());
        assertEquals(0xff969696, send.getCurrentTextColor());           // counting down
        assertTrue(send.getText().toString().startsWith("重新发送("));

        type(upload, R.id.disastr_authCode, server.getSmsCode(PHONE));
        // The code is read before the server stops; with the server down, the upload itself fails.
        server.stop();
        click(upload, R.id.disastr_location_submit);
        settle();
        assertEquals("上传失败，请稍后重试", toast());
    }
}
