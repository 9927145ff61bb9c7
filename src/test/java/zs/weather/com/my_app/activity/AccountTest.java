/*
 * Tests the account screens against the local server's users record. Each test serves a users list
 * with serve, often seeds the stored login with loggedIn, and then drives MainActivity's personal
 * tab, LoginActivity, RegisterActivity and MySettingActivity through clicks and typed text.
 * Results are checked in three places: the latest toast, the values in SharedPreferenceUtils, and
 * the personal tab's labels once the main looper has run. Steps that reach the server are awaited
 * with settleUntil, while form checks are read right after the click. The server also hands out
 * the SMS codes it sent, which the registration and reset tests type back.
 */
package zs.weather.com.my_app.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import zs.weather.com.my_app.AppTestBase;
import zs.weather.com.my_app.R;
import zs.weather.com.my_app.cropimage.CropActivity;
import zs.weather.com.my_app.util.SharedPreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab, login, register, password reset and settings, against the stand-in's accounts. */
public class AccountTest extends AppTestBase {
    /**
     * One account with user name, password, phone and nickname but no type, which the login test
     * expects to be stored as an empty type.
     */
    private static final String XIAOMING =
            "[{\"userName\":\"xiaoming\",\"password\":\"abc12345\",\"phone\":\"13800138000\",\"nikeName\":\"小明\"}]";
    private final Application app = RuntimeEnvironment.getApplication();

    private void serve(String users) throws Exception {
        // Each test serves a versions record at number 1.0 alongside the users.
        data("versions.json", "[{\"id\":1,\"number\":\"1.0\"}]");
        data("users.json", users);
        startServer();
    }

    /** Stores a user as a login leaves it. */
    private void loggedIn(String userName, String nikeName, String type) {
        // The array holds key and value pairs, so its length must stay even. The token and phone
        // are fixed and the avatar is empty, whatever user is given.
        String[] kv = {"accessToken", "t1", "nikeName", nikeName, "iconData", "", "phone", "13800138000",
                "type", type, "username", userName};
        for (int i = 0; i < kv.length; i += 2) SharedPreferenceUtils.setString(app, kv[i], kv[i + 1]);
    }

    /** The main screen with the personal tab (tab 2 of the content pager's page 1) shown. */
    private MainActivity personalTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.getContentFragment().getViewPager().setCurrentItem(1);
        click(main, R.id.rb_tab_person);
        return main;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, so the screen has reacted before the
        // next assert.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static boolean toastSays(String text) throws InterruptedException {
        // Returns true once the latest toast is exactly text. settleUntil lets server answers
        // arrive first, so a refusal's toast can be awaited.
        return settleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void fill(Activity a, String phone, String code, String pw1, String pw2) {
        type(a, R.id.et_phone_number, phone);
        type(a, R.id.et_verificationcode, code);
        type(a, R.id.et_password1, pw1);
        type(a, R.id.et_password2, pw2);
    }

    private static void logIn(LoginActivity login, String name, String password) throws Exception {
        type(login, R.id.et_usename, name);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
    }

    @Test
    public void personalTabLoggedOutOpensItsScreens() throws Exception {
        serve("[]");
        MainActivity main = personalTab();
        assertEquals("未登录", text(main, R.id.person_uploading_username));
        assertEquals("登录注册", text(main, R.id.logion_register));
        // the clouds drift: a quarter of the way through a pass each is shifted sideways
        for (int id : new int[]{R.id.personage_icon_animation, R.id.personage_icon_animation_1,
                R.id.personage_icon_animation_2}) {
            Animation drift = main.findViewById(id).getAnimation();
            // initialize takes the view's size, then its parent's size (50 by 50 inside 400 by
            // 100). With a start time of 0, the time passed to getTransformation is the time
            // elapsed.
            drift.initialize(50, 50, 400, 100);
            drift.setStartTime(0);
            Transformation t = new Transformation();
            // getTransformation returns true while the animation still has more to run, so 7500 ms
            // falls inside a pass. The sideways shift is read from the matrix's MTRANS_X entry and
            // is expected near 40.
            assertTrue(drift.getTransformation(7500, t));
            float[] m = new float[9];
            t.getMatrix().getValues(m);
            assertEquals(40f, m[Matrix.MTRANS_X], 0.5f);
        }
        click(main, R.id.my_stting);
        // While logged out, the settings button leads to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        GridView grid = main.findViewById(R.id.personage_gridview_02);
        // Row i is what grid item i must start: the activity class, the extra's key, then that
        // extra's expected value.
        String[][] opens = {{DisasterPhotographActivity.class.getName(), "name", "第一现场"},
                {StatisticActivity.class.getName(), "name", "气象统计"},
                {StatisticActivity.class.getName(), "name", "雨量统计"},
                {WebActivity.class.getName(), "title", "历史资料"}};
        for (int i = 0; i < opens.length; i++) {
            // performItemClick takes the view, the position and the id, and the id is given as the
            // position.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(opens[i][0], next.getComponent().getClassName());
            assertEquals(opens[i][2], next.getStringExtra(opens[i][1]));
        }
    }

    @Test
    public void loginFromThePersonalTab() throws Exception {
        serve(XIAOMING);
        MainActivity main = personalTab();
        click(main, R.id.person_login_register);
        LoginActivity login = follow(LoginActivity.class);
        logIn(login, "xiaoming", "abc12345");
        assertTrue(settleUntil(login::isFinishing));
        assertEquals("小明", pref("nikeName"));
        assertEquals("xiaoming", pref("username"));
        assertEquals("13800138000", pref("phone"));
        // The account has no type, so login stores it as an empty string. The token only has to be
        // non-empty.
        assertEquals("", pref("type"));
        assertFalse(pref("accessToken").isEmpty());
        // Idle so that the personal tab's refresh has run before its labels are read.
        idle();
        assertEquals("小明", text(main, R.id.person_uploading_username));
        assertEquals("切换用户", text(main, R.id.logion_register));
        click(main, R.id.my_stting);
        assertEquals("小明", text(follow(MySettingActivity.class), R.id.my_stting_nikename));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        serve(XIAOMING);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        logIn(login, "xiaoming", "");
        assertTrue(toastSays("用户名或密码为空"));
        // The password is one character off the served one.
        logIn(login, "xiaoming", "abc12346");
        assertTrue(toastSays("登录失败用户名或密码错误"));
        assertFalse(login.isFinishing());
        // These failed logins store nothing, the password included.
        assertNull(pref("accessToken"));
        assertNull(pref("password"));
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        serve("[]");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity register = follow(RegisterActivity.class);
        assertEquals("注册", text(register, R.id.title_text));
        TextView codeButton = register.findViewById(R.id.bt_send_verificationcode);
        type(register, R.id.et_phone_number, "13900139000");
        click(register, R.id.bt_send_verificationcode);
        // the countdown: disabled and grey, counting down, then red and enabled again after a minute
        assertTrue(codeButton.getText().toString().startsWith("重新发送("));
        assertFalse(codeButton.isEnabled());
        assertEquals(0xff969696, codeButton.getCurrentTextColor());
        assertTrue(toastSays("请注意查收验证短信"));
        // This is the code the server sent to this phone, typed back below to register.
        String code = server.getSmsCode("13900139000");
        // Advancing the main looper's clock 61 s, past the minute, lets the countdown end without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(register.getString(R.string.resend_auth_code), codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());
        assertEquals(0xfff30008, codeButton.getCurrentTextColor());

        fill(register, "13900139000", code, "abc12345", "abc12345");
        type(register, R.id.et_username, "xiaohong");
        click(register, R.id.register_);
        assertTrue(settleUntil(register::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The first login screen is still open, so the new account logs in there and its phone
        // gets stored.
        logIn(login, "xiaohong", "abc12345");
        assertTrue(settleUntil(login::isFinishing));
        assertEquals("13900139000", pref("phone"));
    }

    @Test
    public void registerChecksItsFormAndTheServerRefuses() throws Exception {
        serve(XIAOMING);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("name", "注册")).setup().get();
        TextView codeButton = register.findViewById(R.id.bt_send_verificationcode);
        String label = codeButton.getText().toString();
        // the code button checks the phone before counting down
        String[][] phones = {{"", "手机号不能为空"}, {"1390013900", "请输入正确的手机号"}};
        for (String[] p : phones) {
            type(register, R.id.et_phone_number, p[0]);
            click(register, R.id.bt_send_verificationcode);
            assertEquals(p[1], ShadowToast.getTextOfLatestToast());
            // The unchanged label shows the countdown never began.
            assertEquals(label, codeButton.getText().toString());
        }
        // phone, code, password (8+ with digits and letters, twice alike), user name
        String[][] forms = {
                {"", "1", "abc12345", "abc12345", "u", "手机号不能为空"},
                {"12900139000", "1", "abc12345", "abc12345", "u", "请输入正确的手机号"},
                {"13900139000", "", "abc12345", "abc12345", "u", "验证码不能为空"},
                {"13900139000", "1", "abc1234", "abc1234", "u", "密码需包含8位以上数字和字母"},
                {"13900139000", "1", "abcdefgh", "abcdefgh", "u", "密码需包含8位以上数字和字母"},
                {"13900139000", "1", "12345678", "12345678", "u", "密码需包含8位以上数字和字母"},
                {"13900139000", "1", "abc12345", "abc12346", "u", "两次密码不一致"},
                {"13900139000", "1", "abc12345", "abc12345", "", "用户名不能为空"}};
        // Each row breaks one rule and keeps the others valid, so its message names that failing
        // check. For example, 12900139000 has eleven digits yet is refused as a phone, and the
        // passwords fail on length (7), on missing digits and on missing letters. The toast is
        // read right after the click, so these checks are expected to answer without the server.
        for (String[] f : forms) {
            fill(register, f[0], f[1], f[2], f[3]);
            type(register, R.id.et_username, f[4]);
            click(register, R.id.register_);
            assertEquals(f[5], ShadowToast.getTextOfLatestToast());
        }
        // a code other than the one sent, and a phone already registered
        type(register, R.id.et_phone_number, "13900139000");
        click(register, R.id.bt_send_verificationcode);
        assertTrue(settleUntil(() -> server.getSmsCode("13900139000") != null));
        // Whatever the sent code is, the one typed differs from it.
        String wrong = server.getSmsCode("13900139000").equals("000000") ? "000001" : "000000";
        fill(register, "13900139000", wrong, "abc12345", "abc12345");
        type(register, R.id.et_username, "xiaohong");
        click(register, R.id.register_);
        assertTrue(toastSays("注册失败验证码错误"));
        // The code is still wrong here, yet the expected refusal is for a phone that the served
        // account already uses.
        fill(register, "13800138000", wrong, "abc12345", "abc12345");
        click(register, R.id.register_);
        assertTrue(toastSays("注册失败该手机号已注册"));
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetPasswordLogsTheUserOut() throws Exception {
        serve(XIAOMING);
        loggedIn("xiaoming", "小明", "");
        MainActivity main = personalTab();
        assertEquals("小明", text(main, R.id.person_uploading_username));
        click(main, R.id.person_login_register);
        LoginActivity login = follow(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        RegisterActivity reset = follow(RegisterActivity.class);
        assertEquals("忘记密码", text(reset, R.id.title_text));
        // Reset mode hides the user name field and relabels the submit button.
        assertEquals(View.GONE, reset.findViewById(R.id.et_username).getVisibility());
        assertEquals("重置密码", text(reset, R.id.register_));
        type(reset, R.id.et_phone_number, "13800138000");
        click(reset, R.id.bt_send_verificationcode);
        assertTrue(settleUntil(() -> server.getSmsCode("13800138000") != null));
        fill(reset, "13800138000", server.getSmsCode("13800138000"), "new12345", "new12345");
        click(reset, R.id.register_);
        assertTrue(settleUntil(reset::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A reset leaves the token and user name as empty strings, whereas logging out removes
        // them so they read null.
        assertEquals("", pref("accessToken"));
        assertEquals("", pref("username"));
        idle();
        assertEquals("未登录", text(main, R.id.person_uploading_username));
        // The earlier login screen is reused, and the new password must work there.
        logIn(login, "xiaoming", "new12345");
        assertTrue(settleUntil(login::isFinishing));
    }

    @Test
    public void settingsChangeNicknameAndAvatar() throws Exception {
        serve(XIAOMING);
        loggedIn("xiaoming", "小明", "");
        MainActivity main = personalTab();
        click(main, R.id.my_stting);
        MySettingActivity settings = follow(MySettingActivity.class);
        assertEquals("小明", text(settings, R.id.my_stting_nikename));
        assertEquals("申请专业用户", text(settings, R.id.my_stting_request_major));
        // the avatar: the file picker, then the crop screen, then shown round
        click(settings, R.id.my_stting_head);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        File photo = folder.newFile("me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 40 PNG file serves as both the picked and the cropped image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fakes the picker's answer: a list of ImageFile under ResultPickImage, whose path
        // settings must pass on to the crop screen as imageInfo.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "ResultPickImage", new ArrayList<>(Collections.singletonList(new ImageFile(photo.getPath())))));
        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.getStringExtra("imageInfo"));
        // The crop's answer carries the result path under cropResult, after which the avatar must
        // show as a round drawable.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropResult", photo.getPath()));
        ImageView head = settings.findViewById(R.id.my_stting_head);
        assertTrue(settleUntil(() -> head.getDrawable() instanceof RoundedBitmapDrawable));

        type(settings, R.id.my_stting_nikename, "大明");
        click(settings, R.id.my_stting_commit);
        assertTrue(settleUntil(settings::isFinishing));
        assertEquals("更改个人信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals("大明", pref("nikeName"));
        // The stored avatar is expected to be a .png path.
        assertTrue(pref("iconData").endsWith(".png"));
        idle();
        assertEquals("大明", text(main, R.id.person_uploading_username));
    }

    @Test
    public void settingsApplyForProfessionalThenLogOut() throws Exception {
        serve(XIAOMING);
        loggedIn("xiaoming", "小明", "");
        MainActivity main = personalTab();
        click(main, R.id.my_stting);
        MySettingActivity settings = follow(MySettingActivity.class);
        click(settings, R.id.my_stting_request_major);
        Dialog apply = ShadowDialog.getLatestDialog();
        apply.findViewById(R.id.setting_major_yes).performClick();
        // Confirming with the real name empty is refused with a toast, and the same dialog is then
        // used again.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) apply.findViewById(R.id.setting_major_really)).setText("王小明");
        apply.findViewById(R.id.setting_major_yes).performClick();
        assertTrue(settleUntil(settings::isFinishing));
        // A submitted application stores type 4, which the reopened settings screen then shows as
        // under review and no longer clickable.
        assertEquals("4", pref("type"));

        click(main, R.id.my_stting);
        settings = follow(MySettingActivity.class);
        TextView major = settings.findViewById(R.id.my_stting_request_major);
        assertEquals("专业用户审核中", major.getText().toString());
        assertFalse(major.isClickable());
        click(settings, R.id.my_stting_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_logout_yes).performClick();
        assertTrue(settleUntil(settings::isFinishing));
        assertEquals("已注销", ShadowToast.getTextOfLatestToast());
        // Logging out removes the user name and token instead of blanking them.
        assertNull(pref("username"));
        assertNull(pref("accessToken"));
        idle();
        assertEquals("未登录", text(main, R.id.person_uploading_username));
    }

    @Test
    public void settingsStatesAndServerRefusals() throws Exception {
        // An account of type 3, which settings shows as already professional.
        serve("[{\"userName\":\"laowang\",\"password\":\"abc12345\",\"phone\":\"13800138000\",\"type\":\"3\"}]");
        // no stored nickname: settings hands over to login
        assertTrue(Robolectric.setupActivity(MySettingActivity.class).isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        loggedIn("laowang", "老王", "3");
        TextView major = Robolectric.setupActivity(MySettingActivity.class).findViewById(R.id.my_stting_request_major);
        assertEquals("您已是专业用户", major.getText().toString());
        assertFalse(major.isClickable());

        // an account the server does not know: each refusal shows its message and the screen stays usable
        loggedIn("ghost", "鬼", "");
        MySettingActivity settings = Robolectric.setupActivity(MySettingActivity.class);
        // A lone space counts as an empty nickname and is refused at once.
        type(settings, R.id.my_stting_nikename, " ");
        click(settings, R.id.my_stting_commit);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(settings, R.id.my_stting_nikename, "新名字");
        click(settings, R.id.my_stting_commit);
        assertTrue(toastSays("更改个人信息失败用户不存在"));
        // After each refusal the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(settings, R.id.my_stting_request_major);
        Dialog apply = ShadowDialog.getLatestDialog();
        ((TextView) apply.findViewById(R.id.setting_major_really)).setText("鬼");
        apply.findViewById(R.id.setting_major_yes).performClick();
        assertTrue(toastSays("提交申请失败用户不存在"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(settings, R.id.my_stting_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_logout_yes).performClick();
        assertTrue(toastSays("注销失败用户不存在"));
        assertFalse(settings.isFinishing());
        // The failed change left the stored nickname as it was.
        assertEquals("鬼", pref("nikeName"));
    }
}
