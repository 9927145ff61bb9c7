// Stand-in for iFlytek MSC (com.iflytek.cloud): speaks text through Android's TextToSpeech instead of iFlytek's cloud engine.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One synthesizer per application. "speed" (0-100, 50 normal) sets the speech rate and "volume"
 * (0-100) the volume; the other parameters are kept. A text given before the engine is ready is
 * spoken once it is. The listener hears, on the main thread, onSpeakBegin when speech starts,
 * onSpeakProgress as it goes (and 100 at the end), then onCompleted(null), or onCompleted(error)
 * if the engine fails; stopSpeaking ends speech without further calls.
 */
public class SpeechSynthesizer {

    private static final int ERROR_ENGINE_INIT = 21001;
    private static final int ERROR_SPEAK = 21002;

    private static SpeechSynthesizer sSynthesizer;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private final TextToSpeech mTts;
    /** null while the engine starts, then TextToSpeech.SUCCESS or ERROR. */
    private Integer mInitStatus;

    private String mText;
    private String mUtteranceId;
    private SynthesizerListener mListener;
    private int mLastPercent;
    private boolean mPending;
    private int mUtteranceCount;

    private SpeechSynthesizer(Context context) {
        mContext = context.getApplicationContext();
        mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEngineInit(status);
                    }
                });
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(final String utteranceId) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrent(utteranceId)) {
                            mListener.onSpeakBegin();
                        }
                    }
                });
            }

            @Override
            public void onRangeStart(final String utteranceId, final int start, final int end, int frame) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress comes only from TextToSpeech's onRangeStart, which is called
                        // only from Android 8.0 on and only if the engine reports ranges. For
                        // example, end 5 of a 20-character text gives 25. Without it the listener
                        // gets just the final 100 from onDone.
                        if (isCurrent(utteranceId) && mText.length() > 0) {
                            mLastPercent = end * 100 / mText.length();
                            mListener.onSpeakProgress(mLastPercent, start, end);
                        }
                    }
                });
            }

            @Override
            public void onDone(final String utteranceId) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrent(utteranceId)) {
                            SynthesizerListener listener = mListener;
                            finishUtterance();
                            if (mLastPercent < 100) {
                                listener.onSpeakProgress(100, 0, mText.length());
                            }
                            listener.onCompleted(null);
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                onError(utteranceId, TextToSpeech.ERROR);
            }

            @Override
            public void onError(final String utteranceId, final int errorCode) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrent(utteranceId)) {
                            SynthesizerListener listener = mListener;
                            finishUtterance();
                            listener.onCompleted(new SpeechError(ERROR_SPEAK, "TextToSpeech error " + errorCode));
                        }
                    }
                });
            }
        });
    }

    /**
     * The application's synthesizer, made on the first call. The app passes no initListener, and
     * none is called.
     */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        // iFlytek's createSynthesizer returns null until SpeechUtility.createUtility has run; this
        // one never returns null.
        if (sSynthesizer == null || sSynthesizer.mContext != context.getApplicationContext()) {
            sSynthesizer = new SpeechSynthesizer(context);
        }
        return sSynthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    /**
     * Speaks the text, replacing any speech in progress. Returns 0, or the engine's error code
     * when it failed to start.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        mText = text == null ? "" : text;
        mListener = listener;
        mUtteranceId = "iflytek-" + (++mUtteranceCount);
        mLastPercent = 0;
        if (mInitStatus == null) {
            mPending = true;
            return 0;
        }
        if (mInitStatus != TextToSpeech.SUCCESS) {
            failUtterance(ERROR_ENGINE_INIT, "TextToSpeech engine not available");
            return ERROR_ENGINE_INIT;
        }
        return speakNow();
    }

    public void stopSpeaking() {
        mPending = false;
        mUtteranceId = null;
        mTts.stop();
    }

    private int speakNow() {
        mPending = false;
        mTts.setSpeechRate(paramInt("speed", 50) / 50f);
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, paramInt("volume", 100) / 100f);
        int result = mTts.speak(mText, TextToSpeech.QUEUE_FLUSH, params, mUtteranceId);
        if (result != TextToSpeech.SUCCESS) {
            failUtterance(ERROR_SPEAK, "TextToSpeech.speak failed");
            return ERROR_SPEAK;
        }
        return 0;
    }

    private void onEngineInit(int status) {
        mInitStatus = status;
        if (status == TextToSpeech.SUCCESS) {
            // The language is fixed; parameters such as voice_name, which choose iFlytek's
            // speaker, are stored but never read.
            mTts.setLanguage(Locale.SIMPLIFIED_CHINESE);
        }
        if (mPending) {
            if (status == TextToSpeech.SUCCESS) {
                speakNow();
            } else {
                failUtterance(ERROR_ENGINE_INIT, "TextToSpeech engine not available");
            }
        }
    }

    private boolean isCurrent(String utteranceId) {
        return utteranceId != null && utteranceId.equals(mUtteranceId) && mListener != null;
    }

    private void finishUtterance() {
        mUtteranceId = null;
    }

    private void failUtterance(final int code, final String description) {
        final SynthesizerListener listener = mListener;
        finishUtterance();
        mPending = false;
        if (listener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(new SpeechError(code, description));
                }
            });
        }
    }

    private int paramInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(mParams.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
