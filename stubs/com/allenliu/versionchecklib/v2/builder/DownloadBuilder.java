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
import android.support.v4.content.FileProvider;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.Call;

/**
 * executeMission GETs the request URL through OkHttpUtils and gives the listener, on the main
 * thread, the body (a 2xx answer) or a failure message. A UIData returned by
 * onRequestVersionSuccess opens a dialog with its title and content; its confirm downloads the
 * download URL (a FileCallBack) into the app's external files dir (the URL's file name if it ends
 * in .apk, else "<package>.apk"), unless the file is already there and setForceRedownload(true)
 * was not given, then hands the file to the package installer (through the FileProvider
 * "<package>.fileprovider" from Android 7).
 */
public class DownloadBuilder {

    private final String mRequestUrl;
    private final RequestVersionListener mListener;
    private boolean mForceRedownload;

    DownloadBuilder(String requestUrl, RequestVersionListener listener) {
        mRequestUrl = requestUrl;
        mListener = listener;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        mForceRedownload = forceRedownload;
        return this;
    }

    public void executeMission(final Context context) {
        RequestCall call;
        try {
            call = OkHttpUtils.get().url(mRequestUrl).build();
        } catch (RuntimeException e) {
            OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    mListener.onRequestVersionFailure("bad request url: " + mRequestUrl);
                }
            });
            return;
        }
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mListener.onRequestVersionFailure(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                UIData uiData = mListener.onRequestVersionSuccess(response);
                if (uiData != null) {
                    showVersionDialog(context, uiData);
                }
            }
        });
    }

    private void showVersionDialog(final Context context, final UIData uiData) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // This is a plain AlertDialog on the caller's context, where CheckVersionLib shows its
        // version dialog in its own activity. A finishing activity gets no dialog at all.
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
        // CheckVersionLib's default download folder is on shared external storage. This stub uses
        // the app-specific external files dir and falls back to internal storage when no external
        // storage is available.
        File dir = appContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = appContext.getFilesDir();
        }
        File apk = new File(dir, apkName(appContext, downloadUrl));
        if (apk.isFile() && !mForceRedownload) {
            install(appContext, apk);
            return;
        }
        RequestCall call;
        try {
            call = OkHttpUtils.get().url(downloadUrl).build();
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
        // Progress appears only in this non-cancelable dialog, where CheckVersionLib also shows a
        // download notification by default.
        final AlertDialog progressDialog = new AlertDialog.Builder(context)
                .setTitle("正在下载")
                .setView(box)
                .setCancelable(false)
                .show();

        call.execute(new FileCallBack(dir.getAbsolutePath(), apk.getName()) {
            @Override
            public void inProgress(float progress, long total, int id) {
                int p = (int) (progress * 100);
                bar.setProgress(p);
                percent.setText(p + "%");
            }

            @Override
            public void onResponse(File response, int id) {
                dismiss(progressDialog);
                install(appContext, response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismiss(progressDialog);
                Toast.makeText(appContext, "下载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void dismiss(AlertDialog dialog) {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the activity's window is gone
            }
        }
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
