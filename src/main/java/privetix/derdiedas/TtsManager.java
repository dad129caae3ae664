/*
 * Wraps TextToSpeech. Construction starts the engine, and onInit reports through InitListener
 * whether the engine started and German is available; the progress listener is installed only on
 * success. speak queues text behind anything already being spoken and ties an optional
 * SpeachListener to a generated utterance id. finishUtterance calls that listener once when the
 * engine reports done, error or stop, or at once when queuing fails.
 */
package privetix.derdiedas;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import privetix.utils.android.Logger;

/**
 * Speaks German words through the device's text-to-speech engine.
 */
public class TtsManager implements TextToSpeech.OnInitListener {

    private static final Logger sLogger = new Logger(TtsManager.class, false);

    public interface InitListener {
        void onSuccess();

        void onError();
    }

    public interface SpeachListener {
        void onFinishedOrError();
    }

    private final TextToSpeech mTts;
    private final InitListener mInitListener;
    /**
     * A concurrent map, because the engine's progress callbacks can arrive on a thread other than
     * the one calling speak.
     */
    private final Map<String, SpeachListener> mSpeachListeners = new ConcurrentHashMap<>();
    /**
     * Counts speak calls to build distinct ids: utterance1, utterance2 and so on.
     */
    private int mUtteranceCounter = 0;

    public TtsManager(Context context, InitListener initListener) {
        mInitListener = initListener;
        mTts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            sLogger.w("tts: init failed, status " + status);
            mInitListener.onError();
            return;
        }
        int result = mTts.setLanguage(Locale.GERMAN);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            sLogger.w("tts: German not available, result " + result);
            mInitListener.onError();
            return;
        }
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                finishUtterance(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                finishUtterance(utteranceId);
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                finishUtterance(utteranceId);
            }
        });
        mInitListener.onSuccess();
    }

    /**
     * @param listener told when the text has been spoken or could not be; may be null
     */
    public void speak(String text, SpeachListener listener) {
        String utteranceId = "utterance" + (++mUtteranceCounter);
        if (listener != null) {
            mSpeachListeners.put(utteranceId, listener);
        }
        // ERROR means nothing was queued and no callback will follow, so the listener is released
        // and told here.
        if (mTts.speak(text, TextToSpeech.QUEUE_ADD, null, utteranceId) == TextToSpeech.ERROR) {
            sLogger.w("tts: cannot speak " + text);
            finishUtterance(utteranceId);
        }
    }

    private void finishUtterance(String utteranceId) {
        // Removing the listener before calling it makes each one fire at most once, even if
        // several callbacks arrive for the same id.
        SpeachListener listener = mSpeachListeners.remove(utteranceId);
        if (listener != null) {
            listener.onFinishedOrError();
        }
    }

    public void shutDown() {
        mTts.shutdown();
    }
}
