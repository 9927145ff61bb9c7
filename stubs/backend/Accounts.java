package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts (users.json) and SMS codes: register, login with the password check, logout, password reset,
 * profile change (nickname, avatar upload, professional application type "4" with the real name).
 * An SMS code is issued at random per phone and is used up by the register, reset or upload that checks it.
 */
final class Accounts {

    static final class User {
        String userName;
        String password;
        String phone;
        String nikeName;
        /** File reference of the avatar, "" for none. */
        String icon;
        /** "" ordinary, "3" professional, "4" professional application under review. */
        String type;
        String realName;
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Random random = new SecureRandom();
    private final Uploads uploads;

    Accounts(Data data, Uploads uploads) throws IOException {
        this.uploads = uploads;
        for (JsonObject o : data.list("users.json", null)) {
            User u = new User();
            u.userName = Data.str(o, "userName");
            u.password = Data.str(o, "password");
            u.phone = Data.str(o, "phone");
            u.nikeName = Data.str(o, "nikeName", u.userName);
            u.icon = Data.str(o, "icon");
            u.type = Data.str(o, "type");
            u.realName = Data.str(o, "realName");
            users.add(u);
        }
    }

    User byName(String userName) {
        for (User u : users) {
            if (u.userName.equals(userName)) {
                return u;
            }
        }
        return null;
    }

    User byPhone(String phone) {
        for (User u : users) {
            if (!phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when code is the one last issued to phone; the code is then used up. */
    boolean useCode(String phone, String code) {
        String issued = smsCodes.get(phone);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** product_photo_upload_phone?phone=: the code goes out by SMS only (getSmsCode), never in the reply. */
    Object sendCode(Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return Data.obj("code", "0", "message", "手机号码格式错误", "data", "");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return Data.ok("");
    }

    /** preson_login_home: userName (or phone) + password. */
    Object login(Req r) {
        String name = r.get("userName");
        User u = byName(name);
        if (u == null) {
            u = byPhone(name);
        }
        if (u == null || !u.password.equals(r.get("password"))) {
            return Data.fail("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.userName, token);
        return Data.ok(profile(u, r));
    }

    /** preson_logout: userName (+ phone, which must match when given). */
    Object logout(Req r) {
        User u = byName(r.get("userName"));
        if (u == null || (!r.get("phone").isEmpty() && !u.phone.equals(r.get("phone")))) {
            return Data.fail("用户不存在");
        }
        tokens.remove(u.userName);
        return Data.ok(null);
    }

    /** preson_login_register: userName, password, phone, authCode. */
    Object register(Req r) {
        String name = r.get("userName");
        String password = r.params.get("password") == null ? "" : r.params.get("password");
        String phone = r.get("phone");
        if (name.isEmpty() || password.isEmpty() || phone.isEmpty()) {
            return Data.fail("用户名、密码和手机号不能为空");
        }
        if (byName(name) != null) {
            return Data.fail("用户名已存在");
        }
        if (byPhone(phone) != null) {
            return Data.fail("该手机号已注册");
        }
        if (!useCode(phone, r.get("authCode"))) {
            return Data.fail("验证码错误");
        }
        User u = new User();
        u.userName = name;
        u.password = password;
        u.phone = phone;
        u.nikeName = name;
        u.icon = "";
        u.type = "";
        u.realName = "";
        users.add(u);
        return Data.ok(null);
    }

    /** preson_forgetpassword_reset: phone, newPassword, authCode. */
    Object reset(Req r) {
        User u = byPhone(r.get("phone"));
        String password = r.params.get("newPassword") == null ? "" : r.params.get("newPassword");
        if (u == null) {
            return Data.fail("该手机号未注册");
        }
        if (password.isEmpty()) {
            return Data.fail("密码不能为空");
        }
        if (!useCode(u.phone, r.get("authCode"))) {
            return Data.fail("验证码错误");
        }
        u.password = password;
        tokens.remove(u.userName);
        return Data.ok(null);
    }

    /**
     * my_setting: userName plus any of nickName, an avatar file part (multipart), or type "4" with realName
     * (the professional application). Answers the profile as login does.
     */
    Object setting(Req r) {
        User u = byName(r.get("userName"));
        if (u == null) {
            return Data.fail("用户不存在");
        }
        String type = r.get("type");
        if (!type.isEmpty()) {
            if (!type.equals("4")) {
                return Data.fail("只能申请专业用户");
            }
            if (u.type.equals("3")) {
                return Data.fail("您已是专业用户");
            }
            if (r.get("realName").isEmpty()) {
                return Data.fail("请填写真实姓名");
            }
            u.type = "4";
            u.realName = r.get("realName");
        }
        if (!r.get("nickName").isEmpty()) {
            u.nikeName = r.get("nickName");
        }
        Req.Part avatar = Uploads.first(r, "file");
        if (avatar != null) {
            u.icon = uploads.put("avatar", avatar);
        }
        return Data.ok(profile(u, r));
    }

    /** The six keys the app reads after login and profile changes. */
    Map<String, Object> profile(User u, Req r) {
        String token = tokens.get(u.userName);
        return Data.obj("accessToken", token == null ? "" : token, "nikeName", u.nikeName,
                "iconData", r.url(u.icon), "phone", u.phone, "type", u.type, "username", u.userName);
    }
}
