/*
 * Launch screen that gets first-run consent, asks for storage and location permissions, stores the
 * located city and then opens the next screen. onCreate reads the "isfirst" preference: when it is
 * true a consent dialog runs first, where accepting enables the push SDK and asks for permissions,
 * and rejecting or cancelling finishes the activity. requiresPermission either starts location at
 * once or asks through EasyPermissions. A denial shows a dialog that opens the app settings
 * (coming back through onActivityResult) or goes on without them. Each path through the location
 * listener ends in startMainActivity, which finishes this activity, and onDestroy then stops the
 * location client.
 */
package zs.weather.com.my_app.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.AmapUtils;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.StringUtils;
import zs.weather.com.my_app.util.ToastUtils;

public class SplashActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, EasyPermissions.PermissionCallbacks {

    private AlertDialog mAlertDialog;
    private static final String TAG = SplashActivity.class.getSimpleName();

    private View mSplashRoot;
    private String mCityName;
    private String mDistrictName;
    private double mLatitude;
    private double mLongitude;
    private String mDescribe;

    private static final int RC_CAMERA_AND_STORAGE = 0x01;
    private AmapUtils mAmapUtils;
    private ArrayList<String> mTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashRoot = findViewById(R.id.rl_splash);
        // The default of true means a fresh install shows the consent dialog; nothing in this
        // class writes "isfirst", so startMainActivity reads the same value later.
        if (SharedPreferenceUtils.getBoolean(this, "isfirst", true)) {
            showDialog();
        } else {
            requiresPermission();
            // Push SDK setup (registJpush) only runs from the accept button, so later launches
            // only call onResume here.
            JPushInterface.onResume(this);
        }
    }

    //show提示条款
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View yhxyDialog = View.inflate(this, R.layout.yhxy_dialog, null);
        yhxyDialog.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAlertDialog is read inside the click listeners, which can only run after
                // create() has assigned it below.
                mAlertDialog.dismiss();
                requiresPermission();
                // Consent is passed to JCollectionAuth before registJpush initializes the push
                // SDK; the reject button passes false instead.
                JCollectionAuth.setAuth(SplashActivity.this, true);
                registJpush();
            }
        });
        yhxyDialog.findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JCollectionAuth.setAuth(SplashActivity.this, false);
                mAlertDialog.dismiss();
                finish();
            }
        });
        TextView tv_content = yhxyDialog.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(getSpan());
        builder.setView(yhxyDialog);
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        // Outside taps cannot cancel, but a back press still can, and that ends the activity the
        // same way as rejecting.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("aaa", "setOnCancelListener");
                finish();
            }
        });
    }

    //注册极光推送
    private void registJpush() {
        //注册
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        //通知
        JPushInterface.setLatestNotificationNumber(this, 1); // 设置显示最新消息
        // Every push notification built by default uses the app logo as its status bar icon.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.logo;

        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    private SpannableString getSpan() {
        SpannableString span = new SpannableString("本应用尊重并保护所有用户的个人隐私权。" +
                "本应用会按照隐私政策的规定使用和披露您的个人信息。可阅读《用户协议和隐私政策》.");

        // Characters 47 to 57 of the text (the end offset is exclusive) become a link; setSpan
        // throws if 58 goes past the text length, so the offsets must move with any text change.
        // The link only responds because tv_content was given LinkMovementMethod.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                intent.putExtra("title","");
                intent.putExtra("url", getString(R.string.yhxy));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super.updateDrawState applies the default link look, then only the color is
                // replaced.
                ds.setColor(Color.parseColor("#580EFF"));
            }
        }, 47, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 动态权限申请流程
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted/onPermissionsDenied and,
        // when all were granted, also reruns the method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Because of this annotation a full grant re-enters this method, which is why initLocationA
     * guards against a second start.
     */
    @AfterPermissionGranted(RC_CAMERA_AND_STORAGE)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // All four permissions must already be held; if any is missing the whole array is
        // requested again.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 已经有权限
            initLocationA();
        } else {
            // 请求权限
            EasyPermissions.requestPermissions(
                    this, "需要提供必要权限才能正常使用", RC_CAMERA_AND_STORAGE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions calls this with whichever permissions were granted even when others were
        // denied, so location can start while the denial dialog is also shown.
        initLocationA();
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showToast(getApplicationContext(), "用户授权失败");
        showGoSttingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16061 is the request code used by openSetting; location starts on return whatever the
        // user changed in settings.
        if (requestCode == 16061) { //自定义的code
            initLocationA();
        }
    }

    /**
     * 初始化高德定位
     */
    private void initLocationA() {

        // The location client is kept so onDestroy can stop it; the field stays null if location
        // never started. Started once: a full grant calls both onPermissionsGranted and
        // requiresPermission.
        if (mAmapUtils != null) {
            return;
        }
        mAmapUtils = AmapUtils.getInstance(this);
        mAmapUtils.startLocation(locationListenerA, this);
    }

    /**
     * Error code 0 hands the fix to setInfoToSpA, which stores it and navigates; any other code,
     * or a null location, shows a toast and navigates without storing, so the saved preferences
     * keep their earlier values.
     */
    AMapLocationListener locationListenerA = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (loc.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + loc.getLocationType() + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + loc.getProvider() + "\n");

                    sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + loc.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + loc.getSatellites() + "\n");
                    sb.append("国    家    : " + loc.getCountry() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    sb.append("兴趣点    : " + loc.getPoiName() + "\n");

                    setInfoToSpA(loc);

                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                    ToastUtils.showToast(SplashActivity.this, "定位失败");
                    startMainActivity();
                }

            } else {
                Log.d("----------", "定位失败，loc is null");
                ToastUtils.showToast(SplashActivity.this, "定位失败");
                startMainActivity();
            }
        }
    };

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置不优先使用gps
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置不是单次定位
        return mOption;
    }

    /**
     * 展示获取权限的对话框
     */
    private void showGoSttingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick one of the two buttons to leave the dialog.
        builder.setCancelable(false);
        builder.setTitle("没有获取到权限");
        builder.setMessage("需要开启定位、存储权限才能使用；请打开 应用信息→权限 打开相关权限，再重新打开应用。");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSetting();
            }
        });
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Not now" still starts location so that startup can reach the next screen
                // through the listener.
                initLocationA();
            }
        });
        builder.create().show();

    }

    public void openSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own detail page.
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 16061);
    }

    //存储定位信息
    private void setInfoToSpA(AMapLocation locA) {
        // mDescribe is stored below alongside these fields, but only these four are filled from
        // the fix.
        mCityName = StringUtils.extractCity(locA.getCity());
        mDistrictName = locA.getDistrict();
        mLatitude = locA.getLatitude();
        mLongitude = locA.getLongitude();

        ToastUtils.showToast(this, "定位成功，当前位置" + mCityName + mDistrictName);
        //判读当前城市是否已经存在
        String citylist = SharedPreferenceUtils.getString(this, "citylist");
        // mTitles is filled from the stored "citylist" string before the current city is merged
        // into it.
        StringUtils.parseString(mTitles, citylist, true);

        // The current city always ends at index 0. Example of the absent case: stored [A, B] with
        // current city D gives remove(0) to [B], then add(0) to [D, B], so the first entry is
        // replaced rather than pushed down.
        if (mTitles.size() > 0) {
            //判断所有城市集合中是否已有当前城市
            if (mTitles.contains(mCityName)) {
                //如果当前城市已经是当前第一城市，不做任何操作。
                if (!mTitles.get(0).equals(mCityName)) {
                    //不是当前城市，移除已有城市，然后把当前城市插入第一位置
                    mTitles.remove(mCityName);
                    // When the city is present but not first, its old entry is removed and then
                    // whatever is at index 0 after that is removed as well, before the city is
                    // inserted at the front.
                    mTitles.remove(0);
                    mTitles.add(0, mCityName);
                }
            } else {
                //如果当前城市不在所有城市集合中，则移除第一个城市，把当前城市加在第一个位置
                mTitles.remove(0);
                mTitles.add(0, mCityName);
            }
        } else {
            //当前集合中，没有任何城市
            mTitles.add(mCityName);
        }
        //存储城市列表
        SharedPreferenceUtils.setString(this, "citylist", mTitles.toString());
        //存储定位状态下的信息
        SharedPreferenceUtils.setString(this, "cityName", mCityName);
        SharedPreferenceUtils.setString(this, "districtName", mDistrictName);
        SharedPreferenceUtils.setString(this, "describe", mDescribe);
        // Coordinates are narrowed from double to float, keeping only about seven significant
        // digits.
        SharedPreferenceUtils.setFloat(this, "latitude", (float) mLatitude);
        SharedPreferenceUtils.setFloat(this, "longitude", (float) mLongitude);

        startMainActivity();
    }

    private void startMainActivity() {
        // Reading "isfirst" again means a run that went through the consent dialog goes to
        // GuideActivity, while later runs go to MainActivity.
        if (SharedPreferenceUtils.getBoolean(SplashActivity.this, "isfirst", true)) {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * 按下返回键时提示再按一次退出程序
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The toast appears on every back press; super.onKeyDown still handles the key, so the
        // default back behavior runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if initLocationA got as far as starting location.
        if (mAmapUtils != null)
            mAmapUtils.destroyLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
