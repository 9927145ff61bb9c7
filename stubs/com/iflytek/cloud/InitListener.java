// Stand-in for iFlytek MSC (com.iflytek.cloud): the engine-ready listener type createSynthesizer takes; the app passes null and the stand-in never calls it.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
