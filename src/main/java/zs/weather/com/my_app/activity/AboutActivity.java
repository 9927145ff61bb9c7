/*
 * Shows the About screen: the version name, entries for the introduction, disclaimer, support and
 * privacy pages, and an update check driven by data in the launching Intent. Tapping the update
 * item parses that JSON and compares its id with the current version code. When the id is newer,
 * the bottom panel slides out and a download button slides in; back reverses the slide before
 * allowing exit. The download button fetches the APK with OkHttpUtils into the app's external
 * files directory while a progress dialog updates, then closes the screen and launches the package
 * installer.
 */
package zs.weather.com.my_app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nineoldandroids.animation.ObjectAnimator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.ChackForUpdateBean;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.AboutItemView;

/**
 * 关于页面
 */

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mAboutTop;
    private RelativeLayout mAboutBottom;
    private AboutItemView mIntroduce;
    private AboutItemView mSupport;
    private AboutItemView mStatement;

    private AboutItemView mUpdate;
    private TextView mVersionName;
    private Button mUpdateBtn;
    private TextView mNewVersionTip;
    private int mAboutTopHeight;//顶部linearayout的高
    private int mAboutBottomHeight;//底部一个相对布局的高
    /**
     * 手机屏幕的高度
     */
    private int mScreenHeight;
    /**
     * True while the download button is slid in; onBackPressed uses it to undo the slide instead
     * of leaving.
     */
    private boolean isUpdate = false;

    /**
     * Set only by checkForUpdates from the parsed data, and the download button is made visible
     * only after that.
     */
    private String mDownloadLink;
    /**
     * Stays -1 when the Intent carried no versionCode, which makes checkForUpdates report failure.
     */
    private int mVersionCode;
    private String mDataString;//返回的json数据
    private TextView mDownloadSize;
    private TextView mTvProgress;
    private ProgressBar mProgressBar;
    private AlertDialog mAlertDialog;
    private AboutItemView mPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initData();
    }


    private void initView() {
        mAboutTop = findViewById(R.id.about_top);
        mAboutBottom = findViewById(R.id.about_bottom);
        mIntroduce = findViewById(R.id.about_introduce);
        mSupport = findViewById(R.id.about_support);
        mStatement = findViewById(R.id.about_statement);
        mUpdate = findViewById(R.id.about_update);
        mVersionName = findViewById(R.id.about_version);//版本名
        mUpdateBtn = findViewById(R.id.about_update_btn);//更新按钮
        mNewVersionTip = findViewById(R.id.about_new);//有新版本
        mPrivacy = findViewById(R.id.about_Privacy);//隐私协议
    }

    private void initData() {
        mIntroduce.setOnClickListener(this);
        mSupport.setOnClickListener(this);
        mStatement.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        mUpdateBtn.setOnClickListener(this);
        mPrivacy.setOnClickListener(this);

        Intent intent = getIntent();
        // The update JSON is kept raw here and parsed only when the user taps the check-for-update
        // item.
        mDataString = intent.getStringExtra("updataBean");
        mVersionCode = intent.getIntExtra("versionCode", -1);
        String versionName = intent.getStringExtra("versionName");
        boolean isUpdata = intent.getBooleanExtra("isUpdata", false);
        if (isUpdata) {
            mNewVersionTip.setVisibility(View.VISIBLE);
        }
        if (versionName != null) {
            mVersionName.setText(versionName);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_Privacy://隐私协议
                //创建意图对象，直接写值
                Intent intent = new Intent(this, WebActivity.class);
                //传递数据
                // 网页页面标题
                intent.putExtra("title", "");
                intent.putExtra("url", getString(R.string.yhxy));
                startActivity(intent);
                break;
            case R.id.about_introduce://app介绍
                startActivity(new Intent(this, IntroduceActivity.class));
                break;
            case R.id.about_statement: {//免责声明
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.about_statement_dialog, null);
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                dialog.show();
                break;
            }
            case R.id.about_support: {//支持开发者
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.about_support_dialog, null);
                builder.setView(view);
                AlertDialog dialog = builder.create();

                dialog.show();
                break;
            }
            case R.id.about_update://检查更新
                // Heights are read at click time because views have real sizes only after layout;
                // checkForUpdates and onBackPressed slide by mAboutBottomHeight.
                mScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
                mAboutTopHeight = mAboutTop.getHeight();
                mAboutBottomHeight = mAboutBottom.getHeight();
                checkForUpdates();
                break;
            case R.id.about_update_btn://检测到新版本按钮
                downLoad(mDownloadLink);
                break;
            default:
                break;
        }
    }

    private void downLoad(String downLoadUrl) {
        // The dialog must exist first because the callbacks write into its progress views;
        // tag(this) lets onDestroy cancel the request.
        initDialog();
        File file = getExternalFilesDir(null);
        OkHttpUtils.get().url(downLoadUrl)
                .tag(this)
                .build()
                .execute(new FileCallBack(file.getAbsolutePath(), "zhongshanWeather.apk") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("gengxing", e.getMessage() + id);
                        closeDownload();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        closeDownload();
                        install(response);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction from 0 to 1. Example: 0.5678 of a 1,000,000-byte
                        // file gives 567,800 bytes read, the text 56.78% via round(5678)/100, and
                        // a bar value of 56.
                        float numberOfBytesReaded = total * progress;
                        Log.d("gengxing", numberOfBytesReaded + "");
                        Log.d("gengxing", total + "---");
                        String downloadSize = Formatter.formatFileSize(AboutActivity.this, (long) numberOfBytesReaded);
                        String downloadTotal = Formatter.formatFileSize(AboutActivity.this, total);
                        mDownloadSize.setText(downloadSize + "/" + downloadTotal);
                        mTvProgress.setText((Math.round(progress * 10000) * 1.0f) / 100 + "%");
                        mProgressBar.setMax(100);
                        mProgressBar.setProgress((int) (progress * 100));


                    }
                });
    }

    /**
     * 初始化下载进度对话框
     */
    public void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在下载,请不要退出程序");
        View view = View.inflate(this, R.layout.dialog_download_apk, null);
        mDownloadSize = view.findViewById(R.id.downloadSize);
        mTvProgress = view.findViewById(R.id.tvProgress);
        mProgressBar = view.findViewById(R.id.pbProgress);
        builder.setView(view);
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    /**
     * 关闭下载提示更新的提升Dialog
     */
    public void closeDownload() {
        // Runs on both error and success: it resets the views to placeholders and finishes the
        // activity, and on success install follows.
        mAlertDialog.dismiss();
        mDownloadSize.setText("--M/--M");
        mTvProgress.setText("--.--%");
        mProgressBar.setProgress(0);
        finish();
    }

    /**
     * 7.0安装授权
     *
     * @param apk
     */
    private void install(File apk) {
        // Before Android 7.0 a plain file URI is used; from 7.0 on, a content URI from the
        // FileProvider authority is needed, with read permission granted to the installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(apk);
        } else {
            // setFlags replaces all flags, so it must come before addFlags, or it would clear
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this,
                    "zs.weather.com.my_app.fileprovider", apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * 检测更新
     */
    private void checkForUpdates() {
        // Both Intent values must be present; otherwise only a generic failure toast is shown.
        if (mDataString != null && mVersionCode != -1) {
            Gson gson = new Gson();
            System.out.println("mDataString");

            ChackForUpdateBean chackForUpdateBean = gson.fromJson(mDataString, ChackForUpdateBean.class);
            if (Integer.valueOf(chackForUpdateBean.getCode()) == -1) {
                ToastUtils.showToast(this, "检查更新失败" + chackForUpdateBean.getMessage());
            } else {
                ChackForUpdateBean.DataEntity data = chackForUpdateBean.getData();
                int id = data.getId();
                String number = data.getNumber();
                mDownloadLink = data.getDownloadLink();
                // A larger server id means a newer build. For example, id 12 against versionCode
                // 10 shows the download button, while an equal or smaller id shows the up-to-date
                // toast.
                if (id > mVersionCode) {//有新版本
                    //任务平移
                    translate(mAboutBottom, 0, mAboutBottomHeight, 0);
                    translate(mUpdateBtn, mAboutBottomHeight, 0, 0);
                    mUpdateBtn.setVisibility(View.VISIBLE);
                    //显示新版本号
                    mVersionName.setText("当前最新版本为：" + number);
                    isUpdate = true;
                } else {
                    //弹出提示
                    ToastUtils.showToast(this, getString(R.string.YSZX));
                }

            }
        } else {
            //返回数据为空
            ToastUtils.showToast(this, "检查更新失败");
        }
    }

    /**
     * 任务平移的方法
     *
     * @param view       要移动的View
     * @param fromYDelta 移动的起始点
     * @param toYDelta   移动的结束点
     * @param startDelay 延时
     */
    public void translate(View view, float fromYDelta, float toYDelta, long startDelay) {
        // Animates translationY over 500 ms after startDelay milliseconds; only the drawn offset
        // moves, not the layout position.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", fromYDelta, toYDelta);
        objectAnimator.setDuration(500);
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.start();
    }

    @Override
    public void onBackPressed() {//重写系统返回键，底部平移

        // The first back press after an update slide hides the button and brings the bottom panel
        // back 200 ms later; the next press leaves the screen.
        if (isUpdate) {
            isUpdate = false;

            translate(mUpdateBtn, 0, mAboutBottomHeight, 0);
            translate(mAboutBottom, mAboutBottomHeight, 0, 200);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any download still running under this activity's tag, so the request does not go
        // on after the screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
