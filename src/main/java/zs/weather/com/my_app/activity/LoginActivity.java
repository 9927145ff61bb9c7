/*
 * Collects a user name and password, posts them to the login endpoint and, on success, saves the
 * returned profile fields to shared preferences, broadcasts a refresh and closes. onCreate
 * inflates the layout, initView binds the five views, and initData routes the three clickable ones
 * to the single onClick. onClick either checks the input and calls useLogin or opens
 * RegisterActivity. useLogin runs asynchronously through OkHttpUtil, and its success callback is
 * the only place that writes preferences or finishes the activity.
 */
package zs.weather.com.my_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.ToastUtils;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Input fields are read and trimmed on each login click and are not cleared by this class.
     */
    private EditText mEditTextUseName;
    private EditText mEditTextPassword;
    private TextView mLogin;
    private TextView mForgetPassword;
    private TextView mRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
    }

    private void initView() {
        mEditTextUseName = findViewById(R.id.et_usename);
        mEditTextPassword = findViewById(R.id.et_password);
        mLogin = findViewById(R.id.bt_login);
        mForgetPassword = findViewById(R.id.tv_forget_password);
        mRegister = findViewById(R.id.tv_register);

    }

    private void initData() {
        mLogin.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent serves both text links; only its "name" extra differs, so the target screen
        // can tell the forgotten-password flow from registration.
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        switch (v.getId()) {
            case R.id.bt_login:
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // shows the toast instead of sending a request.
                String usename = mEditTextUseName.getText().toString().trim();
                String password = mEditTextPassword.getText().toString().trim();
                if(!TextUtils.isEmpty(usename) && !TextUtils.isEmpty(password)){
                    useLogin(usename,password);
                }else{
                    ToastUtils.showToast(LoginActivity.this,"用户名或密码为空");
                }
                break;

            case R.id.tv_forget_password:
                intent.putExtra("name", "忘记密码");
                startActivity(intent);
                break;
            case R.id.tv_register:
                intent.putExtra("name", "注册");
                startActivity(intent);
                break;
        }
    }

    //登陆Action
    public void useLogin(final String userName,final String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        // The address is the server base from the myip resource followed by the login path
        // resource.
        String url = getResources().getString(R.string.myip) + getString(R.string.preson_login_home);
        OkHttpUtil.postAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(LoginActivity.this, "登录失败，网络或服务器异常" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    // Code "0" shows the server's message and "1" means success; any other code
                    // matches neither branch, so the screen stays open with no feedback.
                    if (code.equals("0")) {
                        ToastUtils.showToast(LoginActivity.this, "登录失败" + object.getString("message"));
                    }
                    if (code.equals("1")) {
                        // All six fields are read before any is saved, so a missing key throws
                        // JSONException and leaves the stored profile unchanged.
                        JSONObject jsonObject = object.getJSONObject("data");
                        String accessToken = jsonObject.getString("accessToken");
                        String nikeName = jsonObject.getString("nikeName");
                        String iconData = jsonObject.getString("iconData");
                        String phone = jsonObject.getString("phone");
                        String type = jsonObject.getString("type");
                        // This local shadows the userName parameter, so the saved username is the
                        // server's value rather than the typed one.
                        String userName = jsonObject.getString("username");
                        SharedPreferenceUtils.setString(LoginActivity.this, "accessToken", accessToken);
                        SharedPreferenceUtils.setString(LoginActivity.this, "nikeName", nikeName);
                        SharedPreferenceUtils.setString(LoginActivity.this, "iconData", iconData);
                        SharedPreferenceUtils.setString(LoginActivity.this, "phone", phone);
                        SharedPreferenceUtils.setString(LoginActivity.this, "type", type);
                        SharedPreferenceUtils.setString(LoginActivity.this, "username", userName);
                        // Kept for the live-video page's login, and only once the server has accepted it.
                        SharedPreferenceUtils.setString(LoginActivity.this, "password", password);
                        // Any receiver registered for the "refresh.data" action is told to reload
                        // before this screen finishes.
                        Intent intent = new Intent();
                        intent.setAction("refresh.data");
                        sendBroadcast(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(LoginActivity.this, "登录失败，解析数据错误" + e.getMessage());
                }
            }
        }, params);
    }
}
