/*
 * Shows a web page whose title and address arrive as the "title" and "url" extras, with zoom, wide
 * viewport and JavaScript enabled, and opens links in the same view. A progress dialog covers
 * loading until the page reports 100. The camera icon and the page button both open the image
 * picker for a single image with the camera allowed. The first picked path goes back to the caller
 * under "path" with RESULT_OK, and the activity closes. The back key walks web history first.
 */
package zs.weather.com.my_app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

import zs.weather.com.my_app.R;

public class PhotographyWebActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebView;
    private TextView mTitle;
    private String mTitleText;
    private ImageView mCamera;
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    public static final int PICKER_REQUEST_CODE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_photography);
        mWebView = findViewById(R.id.webwiew);
        mTitle = findViewById(R.id.title_text);

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.webwiew_but).setOnClickListener(this);
        mCamera = findViewById(R.id.title_right);
        mCamera.setImageResource(R.drawable.product_photography_camera);

        mCamera.setOnClickListener(this);

        initData();
    }

    private void initData() {

        Intent intent = getIntent();
        mTitleText = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        mTitle.setText(mTitleText);
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);// 让webView支持缩放
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);// 启用JavaScript
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;

            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Each reported load error shows a toast and leaves the page as the WebView has
                // it.
                Toast.makeText(PhotographyWebActivity.this, "加载失败，请稍候再试", Toast.LENGTH_SHORT).show();

            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // 使用默认的
                // 支持页面里面的alert事件
                return super.onJsAlert(view, url, message, result);
            }
        });
        //显示进度条
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在加载，请稍后……");
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is shown on every update below 100 and dismissed only when loading
                // completes.
                if (newProgress == 100) {
                    pd.dismiss();
                } else {
                    pd.show();
                }
            }
        });

    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                // With no history left, runs stopVideo() in the page and then finishes the
                // activity.
                mWebView.loadUrl("javascript:stopVideo()");
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar icon and the page button fall through to the same picker launch.
            case R.id.title_right:
            case R.id.webwiew_but:
                Intent intent = new Intent(PhotographyWebActivity.this, ImagePickActivity.class);
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                startActivityForResult(intent, PICKER_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picker closed without a result returns null data and is ignored, as is an empty
        // selection; only the first image's path is passed back.
        if (data != null && requestCode == PICKER_REQUEST_CODE) {
            ArrayList<ImageFile> pickedImages = data.getParcelableArrayListExtra("ResultPickImage");
            if (!pickedImages.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("path", pickedImages.get(0).getPath());
                setResult(RESULT_OK, intent);
                this.finish();
            }
        }
    }
}
