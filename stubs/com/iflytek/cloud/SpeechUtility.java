// Stand-in for iFlytek MSC (com.iflytek.cloud): registers the app with the speech service; TextToSpeech needs no registration, so nothing is stored.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
