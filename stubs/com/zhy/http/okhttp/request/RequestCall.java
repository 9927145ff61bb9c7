// Stand-in for okhttputils 2.6.x (com.zhy:okhttputils): a built request, sent asynchronously by execute(Callback).
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Sends the request on OkHttp's dispatcher. The body is parsed on that thread (a file download
 * is written there, its progress posted); onError, onResponse and inProgress run on the main looper.
 */
public class RequestCall {

    private final Request.Builder mRequestBuilder;
    private final RequestBody mBody;

    public RequestCall(Request.Builder requestBuilder) {
        this(requestBuilder, null);
    }

    public RequestCall(Request.Builder requestBuilder, RequestBody body) {
        mRequestBuilder = requestBuilder;
        mBody = body;
    }

    public void execute(final Callback callback) {
        final Callback cb = callback;
        // The id passed to every callback is always 0 in this stub, unlike okhttputils, where it
        // is the id set on the request builder.
        final int id = 0;
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        if (mBody != null) {
            mRequestBuilder.post(new CountingRequestBody(mBody, new CountingRequestBody.Listener() {
                @Override
                public void onRequestProgress(final long bytesWritten, final long contentLength) {
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.inProgress(bytesWritten * 1.0f / contentLength, contentLength, id);
                        }
                    });
                }
            }));
        }
        // Unlike okhttputils, this stub never calls the callback's onBefore before sending or its
        // onAfter after the result is posted, so only onError, onResponse and inProgress are
        // reached.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequestBuilder.build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(delivery, call, e, cb, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(delivery, call, new IOException("Canceled!"), cb, id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(delivery, call, new IOException("request failed , reponse's code is : "
                                + response.code()), cb, id);
                        return;
                    }
                    Object o = cb.parseNetworkResponse(response, id);
                    sendSuccess(delivery, o, cb, id);
                } catch (Exception e) {
                    sendFail(delivery, call, e, cb, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendFail(Handler delivery, final Call call, final Exception e, final Callback cb, final int id) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e, id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void sendSuccess(Handler delivery, final Object o, final Callback cb, final int id) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                cb.onResponse(o, id);
            }
        });
    }

    /**
     * Reports how many bytes of the wrapped body have been written.
     */
    static class CountingRequestBody extends RequestBody {

        interface Listener {
            void onRequestProgress(long bytesWritten, long contentLength);
        }

        private final RequestBody mDelegate;
        private final Listener mListener;

        CountingRequestBody(RequestBody delegate, Listener listener) {
            mDelegate = delegate;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() {
            try {
                return mDelegate.contentLength();
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink countingSink = new ForwardingSink(sink) {
                private long bytesWritten = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    mListener.onRequestProgress(bytesWritten, total);
                }
            };
            BufferedSink bufferedSink = Okio.buffer(countingSink);
            mDelegate.writeTo(bufferedSink);
            bufferedSink.flush();
        }
    }
}
