package zs.weather.com.my_app.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Asynchronous HTTP on one shared OkHttp client. Every request runs on OkHttp's worker threads and
 * its result is handed to the callback on the main thread, so callbacks may touch views. A reply
 * whose code is not 2xx goes to onError, as does a URL OkHttp cannot parse.
 */
public class OkHttpUtil {

    private static final OkHttpClient sClient = new OkHttpClient();
    private static Handler sMainHandler;

    static {
        sClient.setConnectTimeout(15, TimeUnit.SECONDS);
        sClient.setReadTimeout(30, TimeUnit.SECONDS);
        sClient.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * GET the url; the body text goes to onResponse.
     */
    public static void getAsyn(String url, ResultCallback<String> callback) {
        enqueue(url, null, callback);
    }

    /**
     * POST the params as an application/x-www-form-urlencoded form. A null value is sent as an
     * empty field.
     */
    public static void postAsyn(String url, ResultCallback<String> callback, Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        enqueue(url, builder.build(), callback);
    }

    /**
     * POST a multipart body of the given type (e.g. "multipart/form-data") holding the params as
     * form fields and the file as the part named "file", with its own name as the file name.
     */
    public static void postAsyn(String url, ResultCallback<String> callback, File file, String type,
                                Param... params) {
        MediaType multipartType = type == null ? null : MediaType.parse(type);
        MultipartBuilder builder = new MultipartBuilder()
                .type(multipartType != null ? multipartType : MultipartBuilder.FORM);
        if (params != null) {
            for (Param param : params) {
                builder.addFormDataPart(param.key, param.value == null ? "" : param.value);
            }
        }
        if (file != null) {
            String fileName = file.getName();
            String contentType = URLConnection.guessContentTypeFromName(fileName);
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            builder.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse(contentType), file));
        }
        enqueue(url, builder.build(), callback);
    }

    /** Sends a GET (no body) or a POST of the body; a URL OkHttp cannot take goes to onError. */
    private static void enqueue(String url, RequestBody body, ResultCallback<String> callback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            request = (body == null ? builder.get() : builder.post(body)).build();
        } catch (IllegalArgumentException e) {
            deliverError(null, e, callback);
            return;
        }
        enqueue(request, callback);
    }

    private static void enqueue(final Request request, final ResultCallback<String> callback) {
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliverError(failed, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        deliverError(request, new IOException("HTTP " + response.code() + " " + response.message()
                                + " for " + request.urlString()), callback);
                        return;
                    }
                    String body = response.body().string();
                    deliverResult(body, callback);
                } catch (IOException e) {
                    deliverError(request, e, callback);
                }
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static void deliverError(final Request request, final Exception e, final ResultCallback<String> callback) {
        if (callback == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    private static void deliverResult(final String body, final ResultCallback<String> callback) {
        if (callback == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(body);
            }
        });
    }

    /**
     * One form field of a multipart post.
     */
    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Both methods are called on the main thread. request is null when the URL could not be
     * parsed.
     */
    public abstract static class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
