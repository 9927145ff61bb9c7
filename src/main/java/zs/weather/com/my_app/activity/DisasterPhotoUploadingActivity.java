/*
 * Lets a user submit a disaster photo with a description, an address and an SMS verification code.
 * The image path arrives in the "imageInfo" extra and is shown at once, the address field is
 * filled from an AMap location fix, and the phone number and user name are read from shared
 * preferences. The send-code button starts a countdown and requests an SMS code for the stored
 * phone. Submit checks that all three fields are non-empty, compresses the image and posts it as a
 * multipart form while a dialog shows progress. onDestroy cancels requests tagged with this
 * activity and stops location.
 */
package zs.weather.com.my_app.activity;

import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.AmapUtils;
import zs.weather.com.my_app.util.CompressImage;
import zs.weather.com.my_app.util.GpsUtil;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.MyCountTimer;

public class DisasterPhotoUploadingActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mContent;
    private EditText mLocation;
    private ImageView mPhoto;
    private String mImagePath;
    private ScrollView mDisasterScroll;
    private boolean keyBoardShown = false;
    /**
     * The dialog and the three progress views below are created anew by each initDialog call and
     * exist only after it; the upload callbacks and closeDownload rely on that order.
     */
    private AlertDialog mAlertDialog;
    private TextView mDownloadSize;
    private TextView mTvProgress;
    private ProgressBar mProgressBar;
    public static final String SUCCEED = "succeed";
    private AmapUtils mAmapInstance;
    private EditText mAuthCode;
    /**
     * Phone and user name are read with a default of null and are sent to the server as they are.
     */
    private String mPhone;
    private String mUserName;
    private TextView mSendAuthCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disaster_photo_uploading);
        mImagePath = getIntent().getStringExtra("imageInfo");
        //软键盘弹出时调整窗口大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initView must run before initLocation because the location listener writes into
        // mLocation, which initView assigns.
        initView();
        initLocation();

    }

    private void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("照片上传");
        findViewById(R.id.title_back).setOnClickListener(this);
        mDisasterScroll = findViewById(R.id.disaster_scroll);
        mContent = findViewById(R.id.disastr_content);
        mLocation = findViewById(R.id.disastr_location);
        mAuthCode = findViewById(R.id.disastr_authCode);
        mPhoto = findViewById(R.id.disastr_photo);
        // Glide shows the local path from the intent; the same path is later compressed for the
        // upload.
        Glide.with(this).load(mImagePath).into(mPhoto);
        findViewById(R.id.disastr_location_reset).setOnClickListener(this);
        findViewById(R.id.disastr_location_submit).setOnClickListener(this);
        mSendAuthCode = findViewById(R.id.disastr_send_authCode);
        mSendAuthCode.setOnClickListener(this);
        mPhone = SharedPreferenceUtils.getString(this,"phone",null);
        mUserName = SharedPreferenceUtils.getString(this,"username",null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.disastr_location_reset:
                // The cursor goes to the trimmed length, so trailing spaces are left after it: for
                // "abc " the length is 4, trim gives 3, and the cursor lands after "c".
                String trim = mLocation.getText().toString().trim();
                    mLocation.setSelection(trim.length());
                // The field is made focusable for touch and keyboard before focus is requested,
                // then toggleSoftInput opens the keyboard so the auto-filled address can be
                // edited.
                mLocation.setFocusable(true);
                mLocation.setFocusableInTouchMode(true);
                mLocation.requestFocus();
                InputMethodManager show = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                show.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.disastr_location_submit:
                String strContent = mContent.getText().toString().trim();
                String strLocation = mLocation.getText().toString().trim();
                String strAuthCode = mAuthCode.getText().toString().trim();
                // The checks run in the order content, location, code; the first empty field shows
                // its toast and returns, so nothing is compressed or sent.
                if(TextUtils.isEmpty(strContent)){
                    ToastUtils.showToast(this,"请输入灾情内容");
                    return;
                }
                if(TextUtils.isEmpty(strLocation)){
                    ToastUtils.showToast(this,"请输入所在位置");
                    return;
                }

                if(TextUtils.isEmpty(strAuthCode)){
                    ToastUtils.showToast(this,"请输入验证码");
                    return;
                }

                // The server checks the code with the upload.
                File photo = CompressImage.scal(mImagePath);
                // The time stamp is taken when submit is pressed and has minute precision through
                // getTime.
                commit(mUserName, getTime(new Date()), strLocation, strContent, mPhone, strAuthCode, photo);
                break;
            case R.id.disastr_send_authCode:
                // The countdown starts before the request is sent and runs whether or not sending
                // succeeds.
                MyCountTimer countTimer = new MyCountTimer(mSendAuthCode, 0xfff30008, 0xff969696);
                countTimer.start();
                sendAuthCode(mPhone);
                break;
        }
    }

    private void commit(String userName, String datetime, String address, String description, String phone, String authCode,  File file) {
        // initDialog must come first: it builds the dialog and the progress views that the
        // callbacks below update and that closeDownload dismisses.
        initDialog();
        String url = getResources().getString(R.string.myip) + getString(R.string.upload_ziqin_Photo);
        // Tagging the request with this activity lets onDestroy cancel it through cancelTag.
        OkHttpUtils
                .post()
                .addParams("userName", userName)
                .addParams("datetime", datetime)
                .addParams("address", address)
                .addParams("description", description)
                .addParams("phone", phone)
                .addParams("authCode", authCode)
                .addFile("file", "hh.jpg", file)
                .url(url)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or server failure the dialog closes and the page stays, so
                        // the user can submit again.
                        ToastUtils.showToast(DisasterPhotoUploadingActivity.this, "上传失败，请稍后重试");
                        closeDownload();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.v("----------", response);
                        // A refused upload (such as a wrong code) shows the server's message and keeps the page.
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a "code" equal to the string "1" counts as success; optString
                            // returns "" for a missing key, so a reply without a code is treated
                            // as refused and its message, possibly empty, is shown.
                            if (!"1".equals(object.optString("code"))) {
                                ToastUtils.showToast(DisasterPhotoUploadingActivity.this, object.optString("message"));
                                closeDownload();
                                return;
                            }
                        } catch (JSONException e) {
                            ToastUtils.showToast(DisasterPhotoUploadingActivity.this, "解析数据异常" + e.getMessage());
                            closeDownload();
                            return;
                        }
                        // On success the toast is shown, the dialog is closed and the activity
                        // finishes, returning to the previous screen.
                        ToastUtils.showToast(DisasterPhotoUploadingActivity.this, "上传成功，后台审核中");
                        closeDownload();
                        finish();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction of total; for example, total 2,000,000 bytes at
                        // progress 0.25 gives 500,000 bytes sent, and Formatter turns both into
                        // readable size units.
                        String uploadedSize = Formatter.formatFileSize(DisasterPhotoUploadingActivity.this, (long) (total * progress));
                        String totalSize = Formatter.formatFileSize(DisasterPhotoUploadingActivity.this, total);
                        mDownloadSize.setText(uploadedSize + "/" + totalSize);
                        // The fraction is rounded to two decimals of a percent: 0.1234 times 10000
                        // rounds to 1234, divided by 100 gives 12.34, shown as "12.34%".
                        mTvProgress.setText(((float) Math.round(progress * 10000) * 1f / 100) + "%");
                        // The bar's maximum is set to the total byte count cast to int, and its
                        // position to the bytes sent so far.
                        mProgressBar.setMax((int) total);
                        mProgressBar.setProgress((int) (total * progress));
                    }

                });

    }


    public void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在上传，请不要关闭页面");
        View inflate = View.inflate(this, R.layout.dialog_download_apk, null);
        mDownloadSize = inflate.findViewById(R.id.downloadSize);
        mTvProgress = inflate.findViewById(R.id.tvProgress);
        mProgressBar = inflate.findViewById(R.id.pbProgress);
        builder.setView(inflate);
        mAlertDialog = builder.create();
        //点击以外范围不能取消
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    /**
     * Must follow initDialog, since before it the dialog field is null; it dismisses the current
     * dialog and resets its views to placeholder text.
     */
    public void closeDownload() {
        mAlertDialog.dismiss();
        mDownloadSize.setText("--M/--M");
        mTvProgress.setText("--.--%");
        mProgressBar.setProgress(0);
    }

    private void sendAuthCode(String phone) {
        // The phone is appended directly to the endpoint string, so a null phone becomes the text
        // "null" in the URL.
        String url = getString(R.string.myip) + getString(R.string.product_photo_upload_phone) + phone;
        System.out.println("url=" + url);
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(DisasterPhotoUploadingActivity.this,"网络或服务器异常"+e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // get throws JSONException when "message" is missing, which lands in the
                    // parse-error toast; any message other than "成功" shows nothing.
                    if(jsonObject.get("message").equals("成功")){
                        ToastUtils.showToast(DisasterPhotoUploadingActivity.this,"请注意查收验证短信");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(DisasterPhotoUploadingActivity.this,"解析数据异常"+e.getMessage());
                }
            }
        });
    }

    /**
     * This listener is passed to AmapUtils by initLocation; an error code of 0 means a valid fix,
     * and its address fills the field with the cursor at the end.
     */
    AMapLocationListener locationListenerA = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                int errorCode = amapLocation.getErrorCode();
                if (0 == errorCode) {
                    mLocation.setText(amapLocation.getAddress());
                    mLocation.setSelection(amapLocation.getAddress().length());
                } else {
                    mLocation.setText("定位失败");
                    // Position 4 puts the cursor after the four characters of "定位失败".
                    mLocation.setSelection(4);
                }
            } else {
                mLocation.setText("定位失败");
                mLocation.setSelection(4);
            }

        }
    };


    /**
     * Formats to minute precision on a 24-hour clock, using the device's default locale and time
     * zone.
     */
    public static  String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    private void initLocation() {
        mAmapInstance = AmapUtils.getInstance(this);
        // The listener stays registered until onDestroy calls destroyLocation.
        mAmapInstance.startLocation(locationListenerA,this);
    }
    /**
     * Reads a set of EXIF tags from the image at the given path and prints them, then passes one
     * fixed coordinate pair through four GpsUtil conversions and prints each result; an
     * IOException from opening the file is caught and printed.
     */
    void getInfo(String file) {
        try {
            ExifInterface exif = new ExifInterface(file);
            String aperture = exif.getAttribute(ExifInterface.TAG_F_NUMBER);  //光圈
            String date = exif.getAttribute(ExifInterface.TAG_DATETIME);  //时间
            String exposure_time = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);  //曝光时长
            String focal_length = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);  //焦距
            String image_length = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);  //长
            String image_width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);  //宽
            String model = exif.getAttribute(ExifInterface.TAG_MODEL);  //模式
            String make = exif.getAttribute(ExifInterface.TAG_MAKE);  //制造商
            String iso = exif.getAttribute(ExifInterface.TAG_ISO);  //ISO
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);  //角度
            String white_balance = exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);  //白平衡
            String gps_altitude_ref = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            String tag_gps_latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String tag_gps_altitude = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
            String tag_gps_latitude_ref = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String tag_gps_longitude_ref = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            String tag_gps_longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String tag_gps_timestamp = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            String tag_gps_processing_method = exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
            System.out.println("光圈 = " + aperture);
            System.out.println("时间 = " + date);
            System.out.println("曝光时长 = " + exposure_time);
            System.out.println("焦距 = " + focal_length);
            System.out.println("长 = " + image_length);
            System.out.println("宽 = " + image_width);
            System.out.println("模式 = " + model);
            System.out.println("制造商 = " + make);
            System.out.println("ISO = " + iso);
            System.out.println("角度 = " + orientation);
            System.out.println("白平衡 = " + white_balance);
            System.out.println("gps_altitude_ref = " + gps_altitude_ref);
            System.out.println("tag_gps_timestamp = " + tag_gps_timestamp);
            System.out.println("tag_gps_altitude = " + tag_gps_altitude);
            System.out.println("tag_gps_processing_method = " + tag_gps_processing_method);
            System.out.println("tag_gps_latitude = " + tag_gps_latitude);
            System.out.println("tag_gps_latitude_ref = " + tag_gps_latitude_ref);
            System.out.println("tag_gps_longitude_ref = " + tag_gps_longitude_ref);
            System.out.println("tag_gps_longitude = " + tag_gps_longitude);
            double[] doubles = GpsUtil.bd2gcj(28.226700861111112, 112.98211666666667);
            System.out.println("doubles = " + doubles[0] + "---" + doubles[1]);

            double[] gcj2bd = GpsUtil.gcj2bd(28.226700861111112, 112.98211666666667);
            System.out.println("doubles = " + gcj2bd[0] + "---" + gcj2bd[1]);

            double[] wgs2bd = GpsUtil.wgs2bd(28.226700861111112, 112.98211666666667);
            System.out.println("doubles = " + wgs2bd[0] + "---" + wgs2bd[1]);


            double[] wgs2gcj = GpsUtil.wgs2gcj(28.226700861111112, 112.98211666666667);
            System.out.println("doubles = " + wgs2gcj[0] + "---" + wgs2gcj[1]);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Only requests tagged with this activity are cancelled; the SMS-code request goes through
        // OkHttpUtil without this tag and is not covered.
        OkHttpUtils.getInstance().cancelTag(this);
        // mAmapInstance is assigned in initLocation during onCreate.
        mAmapInstance.destroyLocation();
        super.onDestroy();
    }
}
