// Stand-in for CheckVersionLib v2 (com.allenliu.versionchecklib): the version request (its URL) before it gets a listener.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {

    private String mRequestUrl;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
        return this;
    }

    /**
     * Nothing is sent until DownloadBuilder.executeMission.
     */
    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(mRequestUrl, listener);
    }
}
