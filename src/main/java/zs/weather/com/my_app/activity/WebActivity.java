/*
 * Shows the page at the extra "url" in a WebView, under the extra "title". JavaScript and DOM
 * storage are on, and the page is fitted to the screen width with pinch zoom. The progress bar
 * follows loading and hides at 100. If the title extra is empty, the page's own title fills the
 * title bar. Back walks the WebView history before closing, and the activity's lifecycle is passed
 * on to the WebView.
 */
package zs.weather.com.my_app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * 网页页面：标题取 extra "title"，WebView 加载 extra "url"
 */
public class WebActivity extends AppCompatActivity {

    private WebView mWebView;
    private ProgressBar mProgress;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mTitle = findViewById(R.id.title_text);
        mWebView = findViewById(R.id.web_webview);
        mProgress = findViewById(R.id.web_progress);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        mTitle.setText(title);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page is laid out at its own viewport width and then zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // Links open inside this WebView, so Back can walk the history.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only tells the user; nothing retries the load.
                ToastUtils.showToast(WebActivity.this, "加载失败，请稍候再试");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // Example: 35 keeps the bar visible, 100 hides it, and a new page that reports
                // below 100 shows it again.
                mProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // An empty title extra (e.g. the privacy policy) shows the page's own title.
                if (TextUtils.isEmpty(title) && pageTitle != null && !pageTitle.startsWith("http")) {
                    mTitle.setText(pageTitle);
                }
            }
        });

        // Without a url the page stays blank, with only the title shown.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before super.onPause() and resumed after super.onResume().
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before the WebView is destroyed. The WebView must not be used after
        // destroy(), so these are its last calls.
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }
}
