/*
 * Lets the user submit a photo as an online contribution. The image path arrives in the
 * "imageInfo" extra and is previewed, the phone field is prefilled from shared preferences, and a
 * location request fills mLocationInfo in the background. Tapping the code button checks the phone
 * number, starts the countdown on that button and asks the server to text a code. Tapping upload
 * checks the fields and posts them with the image as multipart data, while a dialog that ignores
 * outside touches shows progress. initDialog sets the dialog fields before the request,
 * closeDownload resets them in every outcome, and onDestroy stops location and cancels the tagged
 * upload.
 */
package zs.weather.com.my_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.AmapUtils;
import zs.weather.com.my_app.util.CheckoutPhoneNumberAndEmail;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.MyCountTimer;

public class PhotographyUploadingActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView mGetYanzhengma;
    private TextView mUploading;//点击上传
    private EditText mPhone;//手机
    private EditText mYanzhengma;//验证码
    private ImageView mWorksImage;//作品图片
    private String mPhoneNumber;//sharedpreference中手机号码
    public static final String UPLOADING_SUCCEED = "uploading_succeed";
    private EditText mWorksTitle;
    private EditText mWorksDesc;
    private TextView mDownloadSize;//下载大小
    private TextView mTvProgress;//进度
    private ProgressBar mProgressBar;//下载进度条
    private AlertDialog mAlertDialog;//下载的对话框
    private String mImagePath;
    private AmapUtils mAmapInstance;
    /**
     * Empty until the location callback first runs, so an upload sent before any fix carries an
     * empty address; after that it holds the address or the failure text.
     */
    private String mLocationInfo="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photography_uploading);
        Intent intent = getIntent();
        mImagePath = intent.getStringExtra("imageInfo");
        // initView must run before initData, because initData attaches listeners to views that
        // initView looks up and reuses the phone number that initView reads.
        initView();
        initData();
    }
    //初始化数据
    private void initData() {
        initLocation();
        mGetYanzhengma.setOnClickListener(this);
        mUploading.setOnClickListener(this);
        mPhone.setText(mPhoneNumber);
    }

    //查找并初始化控件
    private void initView() {
        // Falls back to an empty string when no phone is stored, which leaves the field blank.
        mPhoneNumber = SharedPreferenceUtils.getString(this, "phone", "");
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView title_text = findViewById(R.id.title_text);
        title_text.setText("在线投稿");
        mWorksTitle = findViewById(R.id.works_title);
        mWorksDesc = findViewById(R.id.works_description);
        mPhone = findViewById(R.id.author_phone);
        mYanzhengma = findViewById(R.id.author_yanzhengma);
        mWorksImage = findViewById(R.id.works_preview);
        mGetYanzhengma = findViewById(R.id.bt_yanzhengma);
        mUploading = findViewById(R.id.bt_uploding);
        mPhone.setText(mPhoneNumber);
        // Glide loads the preview straight from the path passed in the intent; commit later wraps
        // the same path in a File for the upload.
        Glide.with(this).load(mImagePath).into(mWorksImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_yanzhengma:
                String phone = mPhone.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.showToast(PhotographyUploadingActivity.this,"请输入手机号码");
                    return;
                }
                if(!CheckoutPhoneNumberAndEmail.checkPhoneNumber(phone)){
                    ToastUtils.showToast(PhotographyUploadingActivity.this,"请正确输入手机号码");
                    return;
                }
                // The countdown on the button starts before the request is sent and runs whatever
                // the request's outcome.
                MyCountTimer myCountTimer = new MyCountTimer(mGetYanzhengma, 0xfff30008, 0xff969696);
                myCountTimer.start();
                sendAuthCode(phone);
                break;
            case R.id.bt_uploding:
                String worksTitle = mWorksTitle.getText().toString().trim();
                String worksDesc = mWorksDesc.getText().toString().trim();
                String authCode = mYanzhengma.getText().toString().trim();
                String authorPhone = mPhone.getText().toString().trim();
                // Checks run in a fixed order: phone present, phone format, title, description,
                // then code. The first failure shows its toast and returns, so one tap gives at
                // most one message.
                if (TextUtils.isEmpty(authorPhone)) {
                    ToastUtils.showToast(PhotographyUploadingActivity.this, "请输入手机号码");
                    return;
                }
                if (!CheckoutPhoneNumberAndEmail.checkPhoneNumber(authorPhone)) {
                    ToastUtils.showToast(PhotographyUploadingActivity.this, "请正确输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(worksTitle)) {
                    ToastUtils.showToast(PhotographyUploadingActivity.this, "请输入标题");
                    return;
                }
                if (TextUtils.isEmpty(worksDesc)) {
                    ToastUtils.showToast(PhotographyUploadingActivity.this, "请输入描述信息");
                    return;
                }
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.showToast(PhotographyUploadingActivity.this, "请输入验证码");
                    return;
                }
                // The server checks the code with the upload.
                File file = new File(mImagePath);
                // The date sent is the time of the tap, to the minute, and the address is whatever
                // the location listener has stored by then.
                commit(worksTitle, getTime(new Date()), mLocationInfo, worksDesc, authorPhone, authCode, file);
                break;
        }
    }
    //发送验证码
    private void sendAuthCode(String phone) {
        // The raw phone number is appended to the end of the configured path to form the GET URL.
        String url = getString(R.string.myip)+getString(R.string.product_photo_upload_phone)+phone;
        System.out.println("url=" + url);
     OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
         @Override
         public void onError(Request request, Exception e) {
             ToastUtils.showToast(PhotographyUploadingActivity.this,"网络或服务器异常"+e.getMessage());
         }

         @Override
         public void onResponse(String response) {
             try {
                 JSONObject jsonObject = new JSONObject(response);
                 Object message = jsonObject.get("message");
                 // Only a "成功" message gives feedback; any other message, or a body that fails to
                 // parse, leaves the user with no toast.
                 if(message.equals("成功")){
                     ToastUtils.showToast(PhotographyUploadingActivity.this,"请注意查收验证短信");
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }
     });
    }
    private void commit( String worksTitle,String worksDate , String worksLocation,String worksDesc, String worksAuthorPhone, String authCode, File file) {
        // Showing the dialog first assigns the progress views that inProgress and closeDownload
        // write to, so it has to come before the request starts.
        initDialog();
        String url = getResources().getString(R.string.myip) + getString(R.string.upload_disaster_Photo);
        OkHttpUtils.post()
                .addParams("title", worksTitle)
                .addParams("datetime", worksDate)
                .addParams("address", worksLocation)
                .addParams("description", worksDesc)
                .addParams("phone", worksAuthorPhone)
                .addParams("authCode", authCode)
                .addFile("file", "hh.jpg", file)
                .url(url)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(PhotographyUploadingActivity.this, "上传失败，请稍后重试" + e.getMessage());
                        Log.d(getLocalClassName(), e.getMessage() + id);
                        closeDownload();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A refused upload (such as a wrong code) shows the server's message and keeps the page.
                        try {
                            JSONObject object = new JSONObject(response);
                            // optString returns an empty string for a missing code, so a body
                            // without "code" counts as a refusal and shows an empty message.
                            if (!"1".equals(object.optString("code"))) {
                                ToastUtils.showToast(PhotographyUploadingActivity.this, object.optString("message"));
                                closeDownload();
                                return;
                            }
                        } catch (JSONException e) {
                            ToastUtils.showToast(PhotographyUploadingActivity.this, "解析数据异常" + e.getMessage());
                            closeDownload();
                            return;
                        }
                        // Only a parsed code of "1" reaches this point; the page then closes.
                        ToastUtils.showToast(PhotographyUploadingActivity.this, "上传成功，后台审核中");
                        closeDownload();
                        finish();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction from 0 to 1, so total times progress is the bytes
                        // sent so far, formatted the same way as the total.
                        String downloadSize = Formatter.formatFileSize(PhotographyUploadingActivity.this,
                                (long) (total * progress));
                        String totalSize = Formatter.formatFileSize(PhotographyUploadingActivity.this, total);
                        mDownloadSize.setText(downloadSize + "/" + totalSize);
                        // Rounds to two decimals. For progress 0.12345, round(1234.5) is 1235, and
                        // dividing by 100 shows 12.35%, while the bar below truncates progress*100
                        // to 12.
                        mTvProgress.setText((Math.round(progress * 10000) * 1.0f / 100) + "%");
                        mProgressBar.setMax(100);
                        mProgressBar.setProgress((int) (progress * 100));
                    }
                });
    }
    //初始化下载对话框
    public void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在上传,请不要关闭页面");
        View inflate = View.inflate(this, R.layout.dialog_download_apk, null);
        mDownloadSize = inflate.findViewById(R.id.downloadSize);
        mTvProgress = inflate.findViewById(R.id.tvProgress);
        mProgressBar = inflate.findViewById(R.id.pbProgress);
        builder.setView(inflate);
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    //关闭下载
    public void closeDownload() {
        // Relies on initDialog having run, since mAlertDialog and the progress views are only
        // assigned there; the texts go back to placeholders for the next upload.
        mAlertDialog.dismiss();
        mDownloadSize.setText("--M/--M");
        mTvProgress.setText("--.--%");
        mProgressBar.setProgress(0);
    }
    AMapLocationListener locationListenerA=new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 means a fix was obtained. Any other code, or a null location,
                // stores the failure text instead of an address.
                if (amapLocation.getErrorCode() == 0) {
                    mLocationInfo = amapLocation.getAddress();
                }else {
                    mLocationInfo="定位失败";
                }
            } else {
                mLocationInfo="定位失败";
            }
        }
    };

    private void initLocation() {
        mAmapInstance = AmapUtils.getInstance(this);
        mAmapInstance.startLocation(locationListenerA,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and cancels the requests that commit tagged with this activity.
        mAmapInstance.destroyLocation();
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * Builds a new formatter on each call and formats to the minute, without seconds, in the
     * device's default time zone.
     */
    public static String getTime(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }
}
