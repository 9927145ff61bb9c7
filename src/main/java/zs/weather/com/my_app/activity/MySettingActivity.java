/*
 * Lets a logged-in user change their nickname and avatar, apply for professional status, or log
 * out, using the user fields kept through SharedPreferenceUtils. initView reads the stored
 * nickname, icon and type to fill the screen, and sends the user to LoginActivity when no nickname
 * is stored. Clicks on the screen and on both dialogs all go to onClick, which dispatches by view
 * id. A new avatar passes from the image picker through CropActivity into mHeadImagePath, which
 * commit later checks to choose between a multipart upload and a plain form post. Each settings
 * request that gets code "1" back goes through saveUserInfo, which stores the returned user and
 * broadcasts "refresh.data"; a successful logout clears the same keys instead.
 */
package zs.weather.com.my_app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.squareup.okhttp.Request;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.cropimage.CropActivity;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.ToastUtils;

public class MySettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the image picker; onActivityResult uses it to tell the picker's result
     * apart from the crop result.
     */
    public static final int PICKER_REQUEST_CODE = 1;

    /**
     * Request code for CropActivity, started from the picker branch of onActivityResult once an
     * image has been chosen.
     */
    public static final int CROP_REQUEST_CODE = 2;

    private ImageView mHead;

    /**
     * Path of the cropped avatar image. It stays "" until a crop returns one, and commit reads ""
     * as "save the nickname only".
     */
    private String mHeadImagePath = "";

    private EditText mEtNikename;

    /**
     * Real-name field of the professional-user dialog, assigned only when requstMajor builds that
     * dialog; the setting_major_yes button that reads it exists only inside that dialog.
     */
    private EditText mReallyName;

    /**
     * Holds whichever dialog was built last, the professional request or the logout confirmation;
     * the "no" button of each dismisses this one field.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        initView();
    }

    private void initView() {
        TextView title = findViewById(R.id.title_text);
        title.setText("我的设置");
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView request = findViewById(R.id.my_stting_request_major);
        mHead = findViewById(R.id.my_stting_head);
        AppCompatButton commit = findViewById(R.id.my_stting_commit);
        mHead.setOnClickListener(this);
        commit.setOnClickListener(this);
        mEtNikename = findViewById(R.id.my_stting_nikename);

        // The default is null rather than "", but the check below treats both the same way, as "no
        // user logged in".
        String nikeName = SharedPreferenceUtils.getString(this, "nikeName", null);
        String iconData = SharedPreferenceUtils.getString(this, "iconData", "");
        String type = SharedPreferenceUtils.getString(this, "type", "");
        // With no stored nickname the screen opens login and finishes itself; the return keeps the
        // code below from filling fields for a missing user.
        if (nikeName == null || nikeName.equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        request.setOnClickListener(this);
        // The stored type decides the request label: empty means not yet applied and stays
        // clickable, "4" means awaiting review and "3" means already professional, both made
        // unclickable; any other number keeps the label from the layout.
        if (type == null || type.equals("")) {
            request.setText("申请专业用户");
            request.setClickable(true);
            request.setTextColor(getResources().getColor(R.color.product_traffic_green_bg));
        } else {
            if (Integer.valueOf(type) == 4) { // 4申请成为专业用户时间审核状态

                request.setText("专业用户审核中");
                request.setClickable(false);
                request.setTextColor(getResources().getColor(R.color.color_999999));
                Drawable drawable = getResources().getDrawable(R.drawable.my_setting_user_state4);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without them the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                request.setCompoundDrawables(drawable, null, null, null);
            } else if (Integer.valueOf(type) ==  3) { // 3成为专业用户状态
                request.setText("您已是专业用户");
                request.setClickable(false);
                request.setTextColor(getResources().getColor(R.color.product_traffic_green_bg));
                Drawable drawable = getResources().getDrawable(R.drawable.my_setting_user_state3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                request.setCompoundDrawables(drawable, null, null, null);
            }
        }

        mEtNikename.setText(nikeName);
        // Puts the cursor after the last character, e.g. a stored nickname "Tom" gives selection
        // index 3.
        mEtNikename.setSelection(nikeName.length());
        if (!iconData.equals("")) {
            // Glide decodes the stored icon as a bitmap, and the overridden setResource wraps it
            // in a circular RoundedBitmapDrawable so the avatar shows as a circle;
            // onActivityResult uses the same target for a newly cropped image.
            Glide.with(this).load(iconData).asBitmap().into(new BitmapImageViewTarget(mHead) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MySettingActivity.this.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    mHead.setImageDrawable(circularBitmapDrawable);
                }
            });
        }

        findViewById(R.id.my_stting_logout).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both values are read on every click, including back, because several branches below need
        // them; the nickname comes from the edited field, not from storage.
        String username = SharedPreferenceUtils.getString(this, "username", null);
        String nikeName = mEtNikename.getText().toString().trim();
        switch (v.getId()) {
            case R.id.my_stting_request_major:
                requstMajor();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.my_stting_head:
                // The picker is opened with the camera enabled and a limit of one image; its
                // result comes back to onActivityResult under PICKER_REQUEST_CODE.
                Intent intent = new Intent(this, ImagePickActivity.class);
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                startActivityForResult(intent, PICKER_REQUEST_CODE);
                break;
            case R.id.my_stting_commit:
                // The text is trimmed before this check, so a nickname of only spaces is also
                // rejected.
                if (TextUtils.isEmpty(nikeName)) {
                    ToastUtils.showToast(MySettingActivity.this, "昵称不能为空");
                    return;
                }
                commit(username, nikeName, mHeadImagePath);
                break;
            case R.id.setting_major_yes:
                String realName = mReallyName.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_LONG).show();
                    return;
                }
                // Sends type "4", the value that initView shows as awaiting review once
                // saveUserInfo has stored the type the server returns.
                updateUserType(username, "4", realName);
                break;
            case R.id.setting_major_no:
                mAlertDialog.dismiss();
                break;
            case R.id.my_stting_logout:
                showLogout();
                break;
            case R.id.setting_logout_yes:
                logout();
                break;
            case R.id.setting_logout_no:
                mAlertDialog.dismiss();
                break;
        }
    }

    /**
     * Builds the professional-request dialog from its layout and points both buttons at this
     * activity's onClick; it also sets mReallyName, which the yes branch reads.
     */
    private void requstMajor() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = View.inflate(this, R.layout.setting_major_dialog, null);
        inflate.findViewById(R.id.setting_major_yes).setOnClickListener(this);
        inflate.findViewById(R.id.setting_major_no).setOnClickListener(this);
        mReallyName = inflate.findViewById(R.id.setting_major_really);
        builder.setView(inflate);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Builds the logout confirmation dialog; its yes button leads to logout() and its no button
     * only dismisses mAlertDialog.
     */
    private void showLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = View.inflate(this, R.layout.setting_logout_dialog, null);
        inflate.findViewById(R.id.setting_logout_yes).setOnClickListener(this);
        inflate.findViewById(R.id.setting_logout_no).setOnClickListener(this);
        builder.setView(inflate);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Sets every stored user key to null, so on the next visit initView finds no nickname and
     * sends the user to login. It then broadcasts "refresh.data" and closes this screen; logout
     * passes null because the view argument is not used.
     */
    public void clearuserinfo(View v){
        SharedPreferenceUtils.setString(this, "nikeName", null);
        SharedPreferenceUtils.setString(this, "iconData", null);
        SharedPreferenceUtils.setString(this, "phone", null);
        SharedPreferenceUtils.setString(this, "type", null);
        SharedPreferenceUtils.setString(this, "username", null);
        SharedPreferenceUtils.setString(this, "accessToken", null);
        SharedPreferenceUtils.setString(this, "password", null);
        Intent intent2 = new Intent();
        intent2.setAction("refresh.data");
        sendBroadcast(intent2);
        finish();
    }
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker branch needs RESULT_OK, while the crop branch below does not check
        // resultCode; a crop returning no data keeps the earlier mHeadImagePath and just reloads
        // it.
        if (resultCode == RESULT_OK && requestCode == PICKER_REQUEST_CODE) {

            if (data != null) {
                // Only the first picked image is used, matching the picker's limit of one; its
                // path is handed to CropActivity under "imageInfo".
                ArrayList<ImageFile> pickPath = data.getParcelableArrayListExtra("ResultPickImage");
                if (!pickPath.isEmpty()) {
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("imageInfo", pickPath.get(0).getPath());
                    // The result comes back to the CROP_REQUEST_CODE branch below.
                    startActivityForResult(intent, CROP_REQUEST_CODE);
                }
            }
        } else if (requestCode == CROP_REQUEST_CODE) {
            if (data != null)
                mHeadImagePath = data.getStringExtra("cropResult");
            // The new path is not uploaded here; it is only shown, and commit sends it when the
            // user presses the commit button.
            if (!mHeadImagePath.equals("")) {
                Glide.with(this).load(mHeadImagePath).asBitmap().into(new BitmapImageViewTarget(mHead) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(MySettingActivity.this.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mHead.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }
    }

    /**
     * Posts the stored phone and user name to the logout endpoint; local data is cleared only when
     * the reply has code "1".
     */
    private void logout() {
        String username = SharedPreferenceUtils.getString(this, "username", null);
        String phone = SharedPreferenceUtils.getString(this, "phone", null);

        Log.d("userName",username);
        Log.d("phone",phone);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("userName", username);

        String url = getResources().getString(R.string.myip);
        OkHttpUtil.postAsyn(url + getString(R.string.preson_logout), new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(MySettingActivity.this, "网络或服务器异常" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.d("zhuxoao", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    // Code "0" shows the server's message, code "1" clears the local user and
                    // closes the screen, and any other code does nothing visible.
                    if (code.equals("0")) {
                        ToastUtils.showToast(MySettingActivity.this, "注销失败" + object.getString("message"));
                    }
                    if (code.equals("1")) {
                        ToastUtils.showToast(MySettingActivity.this, "已注销");
                        clearuserinfo(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MySettingActivity.this, "注销失败，解析数据错误" + e.getMessage());
                }
            }
        }, params);
    }

    private void commit(String username, String nikeName, String headImagePath) {
        // The dialog cannot be cancelled by touching outside it or pressing back, so the user
        // waits for the request; updateHead or updateUserName dismisses it in its callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传，请稍后……");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // 设置表单体参数
        OkHttpUtil.Param nameParam = new OkHttpUtil.Param("userName", username);
        OkHttpUtil.Param nikeParam = new OkHttpUtil.Param("nickName", nikeName);
        File file = null;
        try {
            // A non-empty avatar path means a multipart upload of the file with the name fields;
            // otherwise only the nickname is posted as a form.
            if (!headImagePath.equals("")) {
                file = new File(headImagePath);
                updateHead(progressDialog, nameParam, nikeParam, file);
            } else {
                // 只保存昵称
                updateUserName(progressDialog, username, nikeName);
            }

        } catch (IOException e) {
            progressDialog.dismiss();
            e.printStackTrace();
            ToastUtils.showToast(MySettingActivity.this, "文件不存在" + e.getMessage());
        }
    }

    /**
     * Posts the user name and nickname as form fields to the same my_setting endpoint that the
     * avatar upload and the type request use.
     */
    private void updateUserName(final ProgressDialog progressDialog, String username, String nickName) {
        String url = getResources().getString(R.string.myip);
        String settingUrl = url + getString(R.string.my_setting);

        Map<String, String> params = new HashMap<>();
        params.put("userName", username);
        params.put("nickName", nickName);
        // The "file" field is sent empty, as updateUserType also does, because no image goes with
        // this request.
        params.put("file", "");
        OkHttpUtil.postAsyn(settingUrl, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(MySettingActivity.this, "网络或服务器异常" + e.getMessage());
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                System.out.println("string = " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    // Code "0" shows the server's message; code "1" stores the returned user,
                    // dismisses the dialog and closes the screen; a JSON error shows a parse
                    // message.
                    if (code.equals("0")) {
                        ToastUtils.showToast(MySettingActivity.this, "更改个人信息失败" + object.getString("message"));
                        progressDialog.dismiss();
                    }
                    if (code.equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        saveUserInfo(jsonObject);
                        progressDialog.dismiss();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MySettingActivity.this, "更改个人信息失败，解析数据错误" + e.getMessage());
                    progressDialog.dismiss();
                }
            }
        }, params);
    }

    /**
     * Opens its own blocking progress dialog, then posts the user name, the requested type and the
     * real name to the my_setting endpoint. On code "1" the stored type is replaced by the
     * server's and the screen closes.
     */
    private void updateUserType(String username, String type, String realName) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传，请稍后……");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        String url = getResources().getString(R.string.myip);
        String settingUrl = url + getString(R.string.my_setting);

        Map<String, String> params = new HashMap<>();
        params.put("userName", username);
        params.put("type", type);
        params.put("file", "");
        params.put("realName", realName);

        OkHttpUtil.postAsyn(settingUrl, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(MySettingActivity.this, "网络或服务器异常" + e.getMessage());
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                System.out.println("string = " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if (code.equals("0")) {
                        ToastUtils.showToast(MySettingActivity.this, "提交申请失败" + object.getString("message"));
                        progressDialog.dismiss();
                    }
                    // If saveUserInfo throws, the dialog is not dismissed here but in the catch
                    // below, and the screen stays open.
                    if (code.equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        saveUserInfo(jsonObject);
                        progressDialog.dismiss();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MySettingActivity.this, "提交申请失败，解析数据错误" + e.getMessage());
                    progressDialog.dismiss();
                }
            }
        }, params);
    }

    /**
     * Sends the cropped image file as multipart/form-data together with the user name and nickname
     * parts, to the same endpoint as the other updates.
     */
    private void updateHead(final ProgressDialog progressDialog, OkHttpUtil.Param nameParam, OkHttpUtil.Param nikeParam, File file) throws IOException {
        String url = getResources().getString(R.string.myip);
        String settingUrl = url + getString(R.string.my_setting);
        OkHttpUtil.postAsyn(settingUrl, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(MySettingActivity.this, "网络或服务器异常" + e.getMessage());
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                System.out.println("string = " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if (code.equals("0")) {
                        ToastUtils.showToast(MySettingActivity.this, "更改个人信息失败" + object.getString("message"));
                    }
                    if (code.equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        saveUserInfo(jsonObject);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MySettingActivity.this, "更改个人信息失败，解析数据错误" + e.getMessage());
                }
                // The dialog is closed after any parsed reply, whether the code is "0", "1" or
                // something else.
                progressDialog.dismiss();
            }
        }, file, "multipart/form-data", nameParam, nikeParam);
    }

    /**
     * Reads all six fields before writing any of them, so a missing key throws JSONException and
     * leaves the stored values unchanged; the caller's catch then shows the parse-error toast. The
     * accessToken read must succeed, but its value is not stored.
     */
    private void saveUserInfo(JSONObject jsonObject) throws JSONException {
        jsonObject.getString("accessToken");
        String nikeName = jsonObject.getString("nikeName");
        String iconData = jsonObject.getString("iconData");
        String phone = jsonObject.getString("phone");
        String type = jsonObject.getString("type");
        String username = jsonObject.getString("username");

        SharedPreferenceUtils.setString(MySettingActivity.this, "nikeName", nikeName);
        SharedPreferenceUtils.setString(MySettingActivity.this, "iconData", iconData);
        SharedPreferenceUtils.setString(MySettingActivity.this, "phone", phone);
        SharedPreferenceUtils.setString(MySettingActivity.this, "type", type);
        SharedPreferenceUtils.setString(MySettingActivity.this, "username", username);
        // Other screens listening for "refresh.data" are told to reload the user; clearuserinfo
        // sends the same action after logout.
        Intent intent = new Intent();
        intent.setAction("refresh.data");
        sendBroadcast(intent);
        ToastUtils.showToast(this, "更改个人信息成功");
    }
}
