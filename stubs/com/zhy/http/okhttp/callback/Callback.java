// Stand-in for okhttputils 2.6.x (com.zhy:okhttputils): base callback; parses the response off the main thread, reports on it.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Runs on OkHttp's thread; the result is handed to onResponse on the main thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * Upload progress for a POST, download progress for a FileCallBack; on the main thread.
     */
    public void inProgress(float progress, long total, int id) {
    }
}
