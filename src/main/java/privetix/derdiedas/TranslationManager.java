/*
 * Hands out translations through getTranslation. A request already in flight is returned as it is,
 * a stored translation comes back finished, and otherwise a background task queries the web
 * service while the running operation is remembered per word. The task's outcome travels as a
 * WordTranslatedEvent on the default EventBus. This manager subscribes to that event, drops the
 * word from the running map and stores any finished translation, so other posters of the event
 * also update the table. shutDown unregisters the manager and cancels its connections.
 */
package privetix.derdiedas;

import android.content.Context;
import android.preference.PreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.utils.android.ConcurrentAsyncTask;
import privetix.utils.android.Logger;
import privetix.utils.android.net.NetworkDataProvider;

/**
 * Translations of German words: kept ones come from the translations table, the others from the
 * translation web service, which is asked off the main thread; the result is posted as a
 * WordTranslatedEvent on the EventBus, and every finished translation posted there (also an edited
 * one) is kept in the table. Each translation fetched costs one of the free translations.
 */
public class TranslationManager {

    private static final Logger sLogger = new Logger(TranslationManager.class, false);

    /** setting: address of the translation web service */
    public static final String KEY_SERVICE_URL = "translation_service_url";
    private static final String SERVICE_URL_DEFAULT = "https://translate.googleapis.com/translate_a/single";
    private static final String LANG_FROM = "de";

    private final Context mContext;
    private final DatabaseHelper mDbHelper;
    private final PreferenciesHelper mPrefHelper;
    private final NetworkDataProvider mNetwork = new NetworkDataProvider();
    /**
     * Maps each word to the operation handed out while its task runs. An entry lives until the
     * matching WordTranslatedEvent arrives, so repeated requests for a word during that time share
     * one fetch.
     */
    private final Map<String, TranslationOperation> mRunning = new HashMap<>();

    public TranslationManager(Context context) {
        mContext = context.getApplicationContext();
        mDbHelper = new DatabaseHelper(mContext);
        mPrefHelper = new PreferenciesHelper(mContext);
        // Paired with the unregister in shutDown; without this registration, finished translations
        // would never reach onMessageEvent and would not be stored.
        EventBus.getDefault().register(this);
    }

    /**
     * @return the kept or running translation; a new running one when it has to be fetched;
     * null when it would have to be fetched and no free translation is left
     */
    public TranslationOperation getTranslation(String word) {
        TranslationOperation running = mRunning.get(word);
        if (running != null) {
            return running;
        }
        String kept = mDbHelper.getTranslation(word);
        if (kept != null) {
            return new TranslationOperation(kept, TranslationOperation.State.FINISHED);
        }
        // When ads are disabled the free count is not checked, so fetching goes on even at zero.
        if (!mPrefHelper.isAdsDisabled() && getFreeTranslations() <= 0) {
            return null;
        }

        TranslationOperation operation = new TranslationOperation(null, TranslationOperation.State.RUNNING);
        mRunning.put(word, operation);
        // The map entry exists before the task starts, and onPostExecute runs later on the main
        // thread, so a second call for the same word during the fetch gets this same operation.
        new TranslationTask(word, buildUrl(word)).executeConcurrentIfPossible();
        return operation;
    }

    public int getFreeTranslations() {
        int defaultValue = mContext.getResources().getInteger(R.integer.free_translations_default);
        // The resource integer is passed as the default for the stored count.
        return mPrefHelper.getFreeTranslationsRemaining(defaultValue);
    }

    public void addFreeTranslations(int count) {
        // Read, add and store; a negative count lowers the stored value.
        mPrefHelper.setFreeTranslationsRemaining(getFreeTranslations() + count);
    }

    public void shutDown() {
        EventBus.getDefault().unregister(this);
        mNetwork.cancelAllConnections();
    }

    @Subscribe
    public void onMessageEvent(WordTranslatedEvent event) {
        // Removed in every state, so after an ERROR the next getTranslation for the word starts a
        // fresh fetch.
        mRunning.remove(event.wordOriginal);
        TranslationOperation operation = event.translationOperation;
        if (operation.getState() == TranslationOperation.State.FINISHED) {
            // A word not yet stored is inserted, and an existing one is updated, so a translation
            // edited elsewhere and posted as FINISHED replaces the kept one.
            if (mDbHelper.getTranslation(event.wordOriginal) == null) {
                mDbHelper.insertTranslation(event.wordOriginal, operation.getTranslation());
            } else {
                mDbHelper.updateTranslation(event.wordOriginal, operation.getTranslation());
            }
        }
    }

    private String buildUrl(String word) {
        String langTo = mPrefHelper.getGtranslatleLangTo();
        if (langTo == null) {
            langTo = mContext.getString(R.string.pref_granslate_lang_to_default);
        }
        String serviceUrl = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(KEY_SERVICE_URL, SERVICE_URL_DEFAULT);
        try {
            // For the word Haus with target en, this appends ?client=gtx&dt=t&sl=de&tl=en&q=Haus
            // to the service address. The word is form-encoded, so a space becomes "+".
            return serviceUrl + "?client=gtx&dt=t&sl=" + LANG_FROM + "&tl=" + langTo
                    + "&q=" + URLEncoder.encode(word, "UTF-8");
        } catch (IOException e) {
            // UTF-8 support is required of every Java platform, so this only rewraps a checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private class TranslationTask extends ConcurrentAsyncTask<Void, Void, String> {
        private final String mWord;
        private final String mUrl;

        TranslationTask(String word, String url) {
            mWord = word;
            mUrl = url;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // [[["house","Haus",...],...],...]: the translated segments come first
                JSONArray segments = new JSONArray(mNetwork.fetchString(mUrl)).getJSONArray(0);
                StringBuilder translation = new StringBuilder();
                for (int i = 0; i < segments.length(); i++) {
                    // Longer input comes back in several segments; their first entries are joined
                    // with no separator to rebuild the whole translation.
                    translation.append(segments.getJSONArray(i).getString(0));
                }
                return translation.toString();
            } catch (IOException | JSONException e) {
                sLogger.w("translation failed: " + mWord, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String translation) {
            TranslationOperation operation = translation == null
                    ? new TranslationOperation(null, TranslationOperation.State.ERROR)
                    : new TranslationOperation(translation, TranslationOperation.State.FINISHED);
            EventBus.getDefault().post(new WordTranslatedEvent(mWord, operation));
            // Only successful fetches use up a free translation, and the count is never taken
            // below zero.
            if (translation != null && getFreeTranslations() > 0) {
                mPrefHelper.setFreeTranslationsRemaining(getFreeTranslations() - 1);
            }
        }
    }

    /**
     * An immutable outcome: RUNNING and ERROR carry no text, and FINISHED carries the translation.
     * A caller holding a RUNNING operation learns the result only from the WordTranslatedEvent.
     */
    public static class TranslationOperation {
        public enum State {
            RUNNING, FINISHED, ERROR
        }

        private final String mTranslation;
        private final State mState;

        public TranslationOperation(String translation, State state) {
            mTranslation = translation;
            mState = state;
        }

        public State getState() {
            return mState;
        }

        public String getTranslation() {
            return mTranslation;
        }
    }

    public static class WordTranslatedEvent {
        public final String wordOriginal;
        public final TranslationOperation translationOperation;

        public WordTranslatedEvent(String wordOriginal, TranslationOperation translationOperation) {
            this.wordOriginal = wordOriginal;
            this.translationOperation = translationOperation;
        }
    }
}
