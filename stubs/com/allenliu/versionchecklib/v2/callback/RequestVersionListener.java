// Stand-in for CheckVersionLib v2 (com.allenliu.versionchecklib): hears the version request's body or failure, on the main thread.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {

    /**
     * Returns what the update dialog shows, or null when there is no update.
     */
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
