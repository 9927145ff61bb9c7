// Stand-in for CheckVersionLib v2 (com.allenliu.versionchecklib): runs the version request, the update dialog, the download and the install.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * executeMission GETs the request URL with OkHttp and gives the listener, on the main thread, the
 * body (a 2xx answer) or a failure message. A UIData returned by onRequestVersionSuccess opens a
 * dialog with its title and content; its confirm downloads the download URL into the app's
 * external files dir (the URL's file name if it ends in .apk, else "<package>.apk"), unless the
 * file is already there and setForceRedownload(true) was not given, then hands the file to the
 * package installer (through the FileProvider "<package>.fileprovider" from Android 7).
 */
public class DownloadBuilder {

    private static OkHttpClient sClient;

    private final String mRequestUrl;
    private final RequestVersionListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mForceRedownload;

    DownloadBuilder(String requestUrl, RequestVersionListener listener) {
        mRequestUrl = requestUrl;
        mListener = listener;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        mForceRedownload = forceRedownload;
        return this;
    }

    public void executeMission(final Context context) {
        Request request;
        try {
            request = new Request.Builder().url(mRequestUrl).get().build();
        } catch (RuntimeException e) {
            failure("bad request url: " + mRequestUrl);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    if (!response.isSuccessful()) {
                        failure("request failed, response code " + response.code());
                        return;
                    }
                    body = response.body().string();
                } catch (IOException e) {
                    failure(e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UIData uiData = mListener.onRequestVersionSuccess(body);
                        if (uiData != null) {
                            showVersionDialog(context, uiData);
                        }
                    }
                });
            }
        });
    }

    private void failure(final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRequestVersionFailure(message);
            }
        });
    }

    private void showVersionDialog(final Context context, final UIData uiData) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context, uiData.getDownloadUrl());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void download(final Context context, String downloadUrl) {
        final Context appContext = context.getApplicationContext();
        File dir = appContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = appContext.getFilesDir();
        }
        final File apk = new File(dir, apkName(appContext, downloadUrl));
        if (apk.isFile() && !mForceRedownload) {
            install(appContext, apk);
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(downloadUrl).get().build();
        } catch (RuntimeException e) {
            Toast.makeText(appContext, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        final TextView percent = new TextView(context);
        percent.setText("0%");
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(bar);
        box.addView(percent);
        final AlertDialog progressDialog = new AlertDialog.Builder(context)
                .setTitle("正在下载")
                .setView(box)
                .setCancelable(false)
                .show();

        final File partial = new File(dir, apk.getName() + ".download");
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finished(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        finished("response code " + response.code());
                        return;
                    }
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(partial);
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int len;
                        int lastPercent = -1;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            final int p = total > 0 ? (int) (sum * 100 / total) : 0;
                            if (p != lastPercent) {
                                lastPercent = p;
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bar.setProgress(p);
                                        percent.setText(p + "%");
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    if (apk.exists() && !apk.delete() || !partial.renameTo(apk)) {
                        finished("cannot write " + apk);
                        return;
                    }
                    finished(null);
                } catch (IOException e) {
                    finished(e.getMessage());
                } finally {
                    response.close();
                }
            }

            /** error null: the APK is in place. */
            private void finished(final String error) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            try {
                                progressDialog.dismiss();
                            } catch (IllegalArgumentException ignored) {
                                // the activity's window is gone
                            }
                        }
                        if (error == null) {
                            install(appContext, apk);
                        } else {
                            partial.delete();
                            Toast.makeText(appContext, "下载失败: " + error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private static String apkName(Context context, String downloadUrl) {
        String path = Uri.parse(downloadUrl).getLastPathSegment();
        if (path != null && path.toLowerCase(java.util.Locale.US).endsWith(".apk")) {
            return path;
        }
        return context.getPackageName() + ".apk";
    }

    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            } catch (RuntimeException e) {
                // no FileProvider with that authority in the manifest
                Toast.makeText(context, "无法安装: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可用的安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
