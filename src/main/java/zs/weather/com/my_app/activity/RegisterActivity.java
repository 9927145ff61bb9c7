/*
 * Serves both new-account registration and password reset from one screen, choosing the mode from
 * a title string the launching Intent passes under NAME. onCreate reads that title before
 * initView, because initView compares it to hide the user name field in reset mode. The click
 * handler checks the fields locally in a fixed order, then calls register or forgetPassword. Each
 * of these posts a parameter map through OkHttpUtil and reacts in an asynchronous callback.
 * Sending a code starts a countdown on the send button and issues a GET request with the phone
 * number appended to the URL.
 */
package zs.weather.com.my_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.CheckoutPhoneNumberAndEmail;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.MyCountTimer;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the screen title, which is shown in the title bar and also compared
     * against the literal mode titles, so callers must put one of those exact strings here.
     */
    public static final String NAME = "name";
    private EditText mPhoneNumber;
    private EditText mAuthCode;
    private EditText mUserName;
    private EditText mPassword1;
    private EditText mPassword2;
    private Button mSendAuthCode;
    private String mEtPhoneNumber1;
    /**
     * Set only from the "data" field of a send-code response whose message matches the success
     * text.
     */
    private String mStrAuthcode;
    /**
     * Read once in onCreate and then used by initView and onClick to pick between register and
     * reset behaviour.
     */
    private String mTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must run before initView, since initView calls equals on this value.
        mTitleName = getIntent().getStringExtra(NAME);
        initView();
    }

    private void initView() {
        mPhoneNumber = findViewById(R.id.et_phone_number);
        mAuthCode = findViewById(R.id.et_verificationcode);
        mUserName = findViewById(R.id.et_username);
        mPassword1 = findViewById(R.id.et_password1);
        mPassword2 = findViewById(R.id.et_password2);
        mSendAuthCode = findViewById(R.id.bt_send_verificationcode);
        TextView register = findViewById(R.id.register_);
        // One listener serves the send button, the register or reset button and the back arrow,
        // and onClick tells them apart by view id.
        mSendAuthCode.setOnClickListener(this);
        register.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(mTitleName);
        findViewById(R.id.title_back).setOnClickListener(this);
        // Forgot-password mode hides the user name field
        if (mTitleName.equals("忘记密码")) {
            mUserName.setVisibility(View.GONE);
            findViewById(R.id.xiahuaxian).setVisibility(View.GONE);
            // Only the label changes here, and onClick still picks the request by comparing
            // mTitleName, not by reading the button text.
            register.setText("重置密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_send_verificationcode:
                // Trimming makes an input of only spaces count as empty.
                String phone = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(this, "手机号不能为空");
                    mPhoneNumber.setError("手机号不能为空");
                    return;
                }
                if (!CheckoutPhoneNumberAndEmail.checkPhoneNumber(phone)) {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                    mPhoneNumber.setError("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request is sent and whatever it returns, so the
                // button counts down even when the network call fails.
                MyCountTimer myCountTimer = new MyCountTimer(mSendAuthCode, 0xfff30008, 0xff969696);
                myCountTimer.start();
                sendAuthCode(phone);
                break;
            case R.id.register_:
                // Checks run in order: phone empty, phone format, code empty, first password,
                // second password, passwords equal, then user name in register mode only. The
                // first failure shows a toast, marks that field with setError and returns, so one
                // tap reports one problem.
                String phoneNumber = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showToast(this, "手机号不能为空");
                    mPhoneNumber.setError("手机号不能为空");
                    return;
                } else {
                    if (!CheckoutPhoneNumberAndEmail.checkPhoneNumber(phoneNumber)) {
                        ToastUtils.showToast(this, "请输入正确的手机号");
                        mPhoneNumber.setError("请输入正确的手机号");
                        return;
                    }
                }
                String authCode = mAuthCode.getText().toString().trim();
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.showToast(this, "验证码不能为空");
                    mAuthCode.setError("验证码不能为空");
                    return;
                }

                String password = mPassword1.getText().toString().trim();
                String confirmPassword = mPassword2.getText().toString().trim();
                // Each password is checked on its own so the error lands on the field that failed,
                // for example a short first entry marks mPassword1 even if the second is valid.
                if (!CheckoutPhoneNumberAndEmail.checkPassword(password)) {
                    ToastUtils.showToast(this, "密码需包含8位以上数字和字母");
                    mPassword1.setError("密码需包含8位以上数字和字母");
                    return;
                }
                if (!CheckoutPhoneNumberAndEmail.checkPassword(confirmPassword)) {
                    ToastUtils.showToast(this, "密码需包含8位以上数字和字母");
                    mPassword2.setError("密码需包含8位以上数字和字母");
                    return;
                }
                // Equality is tested only after both pass the format check, and a mismatch is
                // always reported on the first field.
                if (!TextUtils.equals(password, confirmPassword)) {
                    ToastUtils.showToast(this, "两次密码不一致");
                    mPassword1.setError("两次密码不一致");
                    return;
                }

                // Any title other than the register title falls through to forgetPassword, and the
                // user name is read only in register mode because that field is hidden in reset
                // mode.
                if (mTitleName.equals("注册")) {
                    String username = mUserName.getText().toString().trim();
                    if (TextUtils.isEmpty(username)) {
                        ToastUtils.showToast(this, "用户名不能为空");
                        mUserName.setError("用户名不能为空");
                        return;
                    }
                    register(username, password, phoneNumber, authCode);
                } else
                    forgetPassword(password, phoneNumber, authCode);
        }
    }

    private void forgetPassword(String newPassword, String phone, String authCode) {
        // The keys in this map are the request parameter names postAsyn sends to the reset
        // endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("newPassword", newPassword);
        map.put("authCode", authCode);
        // The full address is the server base from the myip string resource followed by the
        // endpoint resource. The same pattern is used in register and sendAuthCode.
        OkHttpUtil.postAsyn(getResources().getString(R.string.myip) + getString(R.string.preson_forgetpassword_reset), new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(RegisterActivity.this, "网络或服务器异常" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without "code" makes getString throw, which the catch below turns
                    // into a parse-error toast. A code other than "0" or "1" shows nothing and
                    // leaves the screen open.
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        ToastUtils.showToast(RegisterActivity.this, "修改失败" + jsonObject.getString("message"));
                    }
                    if (code.equals("1")) {
                        ToastUtils.showToast(RegisterActivity.this, "修改成功");
                        // After a reset, the stored login values are overwritten with empty
                        // strings. The "refresh.data" broadcast then lets listening components
                        // reload, and finish closes this screen.
                        SharedPreferenceUtils.setString(RegisterActivity.this, "accessToken", "");
                        SharedPreferenceUtils.setString(RegisterActivity.this, "nikeName", "");
                        SharedPreferenceUtils.setString(RegisterActivity.this, "iconData", "");
                        SharedPreferenceUtils.setString(RegisterActivity.this, "phone", "");
                        SharedPreferenceUtils.setString(RegisterActivity.this, "type", "");
                        SharedPreferenceUtils.setString(RegisterActivity.this, "username", "");
                        Intent intent = new Intent();
                        intent.setAction("refresh.data");
                        sendBroadcast(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(RegisterActivity.this, "修改失败，解析数据错误" + e.getMessage());
                }
            }
        }, map);
    }

    private void sendAuthCode(String phoneNumber) {
        // The phone number is joined directly onto the endpoint string, so it travels in the URL
        // rather than in a request body.
        String url = getString(R.string.myip) + getString(R.string.product_photo_upload_phone) + phoneNumber;
        System.out.println("url=" + url);
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(RegisterActivity.this, "网络或服务器异常" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The message is read as a plain Object and compared with the success text.
                    // Any other message, including a failure reply, gives no toast and leaves
                    // mStrAuthcode as it was.
                    Object message = object.get("message");
                    if (message.equals("成功")) {
                        ToastUtils.showToast(RegisterActivity.this, "请注意查收验证短信");
                        mStrAuthcode = (String) object.get("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(RegisterActivity.this, "解析数据异常" + e.getMessage());
                }
            }
        });
    }

    private void register(String username, String password, String phone, String authCode) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", username);
        map.put("password", password);
        map.put("phone", phone);
        map.put("authCode", authCode);
        // The register map adds userName to the phone, password and code, and posts to the
        // registration endpoint instead.
        OkHttpUtil.postAsyn(getResources().getString(R.string.myip) + getString(R.string.preson_login_register), new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(RegisterActivity.this, "网络或服务器异常" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // Codes are handled as in forgetPassword, except that success only closes the
                    // screen and changes no stored values.
                    if (code.equals("0")) {
                        ToastUtils.showToast(RegisterActivity.this, "注册失败" + jsonObject.getString("message"));
                    }
                    if (code.equals("1")) {
                        ToastUtils.showToast(RegisterActivity.this, "注册成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(RegisterActivity.this, "注册失败，解析数据错误" + e.getMessage());
                }
            }
        }, map);
    }
}
