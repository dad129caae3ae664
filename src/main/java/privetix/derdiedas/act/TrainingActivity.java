/*
 * Runs one training round of German noun articles. Words come from a WordsProvider built on a
 * background task and are appended one at a time to a WordLinkedList, and the user can answer der,
 * die or das only on the newest card that is still unanswered. Each answer is counted, written to
 * per-word database counters and to analytics, and then revealed with an article animation,
 * optional speech and a flip to the next card. When the answered count reaches the round total, a
 * result dialog grades stars and may unlock the next level. The flags mLoadingData and
 * mAnimatingNow gate taps and swipes, and the round state survives re-creation through the saved
 * instance Bundle.
 */
package privetix.derdiedas.act;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.InputType;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import privetix.derdiedas.AnimationListenerAdapter;
import privetix.derdiedas.BannerAdHelper;
import privetix.derdiedas.DerDieDasApp;
import privetix.derdiedas.GameType;
import privetix.derdiedas.R;
import privetix.derdiedas.TrainingResultsVisualisator;
import privetix.derdiedas.TranslationManager;
import privetix.derdiedas.TtsManager;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.Level;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.data.WordLinkedList;
import privetix.derdiedas.data.wordProviders.WordsProvider;
import privetix.derdiedas.data.wordProviders.WordsProviderFactory;
import privetix.derdiedas.iabUtil.my.IabActivityWraperFactory;
import privetix.derdiedas.iabUtil.my.IabActivityWrapper;
import privetix.derdiedas.materialDesign.ButtonRectangle;
import privetix.derdiedas.model.Word;
import privetix.derdiedas.model.WordAnswers;
import privetix.utils.android.DistributionUtils;
import privetix.utils.android.Logger;
import privetix.utils.android.ads.AdRequestBuilder;

/**
 * Implements View.OnClickListener so every button in the layout is routed through the single
 * onClick below, and RewardedVideoAdListener so the rewarded video callbacks at the end of the
 * class arrive here.
 */
public class TrainingActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    private static final Logger sLogger = new Logger(TrainingActivity.class, false);

    /**
     * Keys used both for intent extras and the saved instance Bundle. The game type is stored as
     * its enum ordinal, so reordering the GameType constants changes how stored rounds are read
     * back.
     */
    public static final String EXTRA_GAME_TYPE = "game_type";
    public static final String EXTRA_LEVEL = "level";
    private static final String EXTRA_WORD_LIST = "word_list";
    private static final String EXTRA_ANSWERED_WORDS = "answered_words";
    private static final String EXTRA_ANSWERS_CORRECT = "answers_correct";
    private static final String EXTRA_ANSWERS_WRONG = "answers_wrong";
    private static final String EXTRA_ACTIVE_WORD_NUMBER = "current_word_num";

    /**
     * Minimum share of correct answers for each star count, used by getStarsCurrent. With 20
     * words, 15 correct (0.75) gives one star, 17 correct (0.85) gives two, and only a perfect 20
     * of 20 reaches three.
     */
    private static final float ONE_STAR_RATIO = 0.75f;
    private static final float TWO_STARS_RATIO = 0.85f;
    private static final float THREE_STARS_RATIO = 1f;

    /**
     * Parts of analytics events. buildActionTraining joins a prefix with the level's top value,
     * and storeAnswerData appends the UI language to the answer categories.
     */
    private static final String ANALYTICS_CATEGORY_TRAINING = "training";
    private static final String ANALYTICS_CATEGORY_TRAINING_ACTION_TOP_PREFIX = "top-";
    private static final String ANALYTICS_CATEGORY_TRAINING_ACTION_MISTAKEN_PREFIX = "mistaken-";
    private static final String ANALYTICS_CATEGORY_TRAINING_LABEL_START = "start";
    private static final String ANALYTICS_CATEGORY_TRAINING_LABEL_FINISH = "finish";
    private static final String ANALYTICS_CATEGORY_ANSWER_CORRECT_PREFIX = "answer-correct-";
    private static final String ANALYTICS_CATEGORY_ANSWER_WRONG_PREFIX = "answer-wrong-";

    /**
     * Unit passed to the rewarded video load in loadRewardedVideoAd.
     */
    private static final String AD_UNIT_ID_VIDEO = "ca-app-pub-0000000000000000/1111111111";
    private static final String AD_UNIT_ID_VIDEO_TEST = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Unit set on the interstitial in initiInterstitialAd.
     */
    private static final String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Views injected by ButterKnife.bind in onCreate; none of them may be touched before that call
     * runs.
     */
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.counterTotal)
    TextView mCounterTotal;
    @BindView(R.id.counterCount)
    TextView mCounterCount;
    /**
     * Two helper labels that are visible only while the counter roll animation runs. They hold the
     * old and the new number, and mCounterCount is hidden during the roll.
     */
    @BindView(R.id.counterCountAnim1)
    TextView mCounterCountAnim1;
    @BindView(R.id.counterCountAnim2)
    TextView mCounterCountAnim2;
    @BindView(R.id.wordArea)
    View mWordArea;
    @BindView(R.id.btnEditTranslation)
    ImageButton mBtnEditTranslation;
    @BindView(R.id.wordContainer)
    View mWordContainer;

    @BindView(R.id.article)
    TextView mArticle;
    @BindView(R.id.word)
    TextView mWord;
    @BindView(R.id.btnNext)
    ImageButton mBtnNext;
    @BindView(R.id.btnPrevious)
    ImageButton mBtnPrevious;
    @BindView(R.id.btnShowTranslations)
    View mBtnShowTranslations;

    /**
     * Translation panel: progress spinner, text, edit button and network-error button, all
     * switched by updateTranslationViews according to the translation's state.
     */
    @BindView(R.id.translationContainer)
    View mTranslationContainer;
    @BindView(R.id.translationProgress)
    View mTranslationProgress;
    @BindView(R.id.translationText)
    TextView mTranslationText;

    @BindView(R.id.btnNetworkError)
    ImageButton mBtnNetworkError;
    @BindView(R.id.btnTranslate)
    ImageButton mBtnGoogleTranslate;
    @BindView(R.id.btnWiktionary)
    ImageButton mBtnWiktionary;
    @BindView(R.id.btnGallery)
    ImageButton mBtnGallery;
    @BindView(R.id.btnTts)
    ImageButton mBtnTts;

    /**
     * The three answer buttons; onClick compares the chosen article with the current word's
     * article.
     */
    @BindView(R.id.btnDer)
    ButtonRectangle mBtnDer;
    @BindView(R.id.btnDie)
    ButtonRectangle mBtnDie;
    @BindView(R.id.btnDas)
    ButtonRectangle mBtnDas;
    /**
     * Paired on/off toggles for effect sounds and automatic speech; resetAudioButtons shows
     * exactly one button of each pair.
     */
    @BindView(R.id.btnAudioOn)
    ImageButton mBtnAudioOn;
    @BindView(R.id.btnAudioOff)
    ImageButton mBtnAudioOff;
    @BindView(R.id.btnTtsAutoOn)
    ImageButton mBtnTtsAutoOn;
    @BindView(R.id.btnTtsAutoOff)
    ImageButton mBtnTtsAutoOff;

    @BindView(R.id.progressLayout)
    View mViewProgress;

    /**
     * Cards shown so far in this round, with a cursor on the displayed one. Answers are accepted
     * only while the cursor is on the last entry.
     */
    private WordLinkedList mWordsLinkedList;
    /**
     * Source of further words. initWordsProvider builds it off the UI thread, so it must not be
     * used while mLoadingData is true.
     */
    private WordsProvider mWordsProvider;

    /**
     * Answers given this round. Their sum is compared with getTotalWordsInGame to detect the last
     * card, and it feeds the star ratio.
     */
    private int mCorrectAnswers, mWrongAnswers;
    private InterstitialAd mInterstitialAd;

    /**
     * Texts of words already answered this round. Membership decides whether a card shows its
     * article and colored background, and it blocks a second answer. Because the set is keyed by
     * text, two cards with the same word text share this state.
     */
    private Set<String> mAnsweredWords;

    /**
     * True while a card flip, article reveal or wrong-answer shake is running. While it is set,
     * answers, navigation, lookups and swipes are ignored.
     */
    private boolean mAnimatingNow = false;

    private GameType mGameType;
    private Level mLevel;

    private BannerAdHelper mBannerAdHelper;
    /**
     * Set by initWordsProvider before its background work and cleared when that work finishes.
     * While it is true, inflate shows the progress overlay instead of a card.
     */
    private boolean mLoadingData = false;
    /**
     * One-based position of the displayed card, shown in the counter. Flips change it before the
     * list cursor moves, and animateSwitchTranslation derives list indexes from it.
     */
    private int mActiveWordNumber = 1;
    private IabActivityWrapper mIabWrapper;
    private ShareActionProvider mShareActionProvider;
    /**
     * Drives the one-in-five interstitial chance in timeForAd.
     */
    private Random mRandom = new Random();
    private TtsManager mTtsMgr;

    /**
     * Created only when ads are enabled at creation, so it can stay null for the whole life of the
     * activity.
     */
    private RewardedVideoAd mVideoAd;
    /**
     * Set when the user asks for a rewarded video that has not loaded yet, so
     * onRewardedVideoAdLoaded shows it as soon as it arrives. onResume clears it.
     */
    private boolean mShowVideoAdAfterLoaded = false;

    /**
     * Completion listener shared by the short effect sounds, so each MediaPlayer created in
     * playFlipSound or playWrongSound releases itself once playback ends.
     */
    private final MediaPlayer.OnCompletionListener mReleaseWhenPlayed = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    /**
     * Setup runs in a fixed order: views are bound before listeners are attached, and loadData
     * must run before inflateActionBarTitle and inflate because both read the game type, level and
     * word list it fills. When loadData starts a provider task, AsyncTask runs onPreExecute inside
     * execute on this thread. So mLoadingData is already true and the first inflate shows only the
     * progress overlay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sLogger.v("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);

        ButterKnife.bind(this);

        assert getSupportActionBar() != null : "support action bar is null";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Gesture detector fed by onTouchEvent; its listener turns horizontal flings into flips to
        // the previous or next card.
        mDetector = new GestureDetectorCompat(this, new MyGestureListener());

        // Elevation exists from API 21 on; older devices skip it here and in the flip animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWordContainer.setElevation(getResources().getDimensionPixelSize(R.dimen.word_container_elevation));
            mWordArea.setElevation(getResources().getDimensionPixelSize(R.dimen.word_area_elevation));
        }

        mBtnDer.setOnClickListener(this);
        mBtnDie.setOnClickListener(this);
        mBtnDas.setOnClickListener(this);
        mBtnAudioOn.setOnClickListener(this);
        mBtnAudioOff.setOnClickListener(this);
        mBtnTtsAutoOn.setOnClickListener(this);
        mBtnTtsAutoOff.setOnClickListener(this);
        mBtnWiktionary.setOnClickListener(this);
        mBtnGoogleTranslate.setOnClickListener(this);
        mBtnGallery.setOnClickListener(this);
        mBtnTts.setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        // The progress overlay gets a listener whose branch in onClick does nothing. Because the
        // overlay is clickable, it takes taps aimed at the buttons underneath it during loading.
        mViewProgress.setOnClickListener(this);
        mBtnNetworkError.setOnClickListener(this);
        mBtnEditTranslation.setOnClickListener(this);
        mBtnShowTranslations.setOnClickListener(this);

        loadData(savedInstanceState);
        inflateActionBarTitle();
        inflate();

        // The banner always gets a helper. The interstitial and the rewarded video are created
        // only when ads are not disabled in preferences, so both fields may stay null.
        mBannerAdHelper = new BannerAdHelper(mAdView);
        mBannerAdHelper.onCreate();

        initiInterstitialAd();

        if (!new PreferenciesHelper(TrainingActivity.this).isAdsDisabled()) {
            sLogger.i("rewarded video: creating");
            mVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
        }

        // Sent from onCreate, so it is also sent again whenever the activity is re-created.
        analyticsRecordStartTraining();
        // The speak button is made visible when the engine initialises and is hidden if
        // initialisation reports an error.
        mTtsMgr = new TtsManager(getApplicationContext(), new TtsManager.InitListener() {
            @Override
            public void onSuccess() {
                mBtnTts.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                mBtnTts.setVisibility(View.GONE);
            }
        });

        // While this screen is in front, the hardware volume keys adjust the music stream.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Billing wrapper. Its purchase callbacks are set in buildIabWrapper, and results reach it
        // through onActivityResult.
        mIabWrapper = buildIabWrapper();
        mIabWrapper.onCreate();
    }

    /**
     * Builds the analytics action from the game type and level. For a getTop() of 100,
     * MOST_FREQUENT gives "top-100" and MOST_MISTAKEN gives "mistaken-100"; any other type logs a
     * warning and yields "null100".
     */
    private String buildActionTraining() {
        String action;
        switch (mGameType) {
            case MOST_FREQUENT:
                action = ANALYTICS_CATEGORY_TRAINING_ACTION_TOP_PREFIX + mLevel.getTop();
                break;
            case MOST_MISTAKEN:
                action = ANALYTICS_CATEGORY_TRAINING_ACTION_MISTAKEN_PREFIX + mLevel.getTop();
                break;
            default:
                sLogger.w(String.format("unexpected %s: %s", GameType.class.getSimpleName(),
                        mGameType));
                action = "null" + mLevel.getTop();
                break;
        }
        return action;
    }

    /**
     * Start event, labelled "start". It is sent from onCreate and from resetForReplay.
     */
    private void analyticsRecordStartTraining() {
        DerDieDasApp.getTracker().send(
                new HitBuilders.EventBuilder()
                        .setCategory(ANALYTICS_CATEGORY_TRAINING)
                        .setAction(buildActionTraining())
                        .setLabel(ANALYTICS_CATEGORY_TRAINING_LABEL_START)
                        .build()
        );
    }

    /**
     * Uses the same action as the start event, with the finish label and the earned stars (0 to 3)
     * as the event value.
     */
    private void analyticsRecordFinishedTraining(int starsNow) {
        DerDieDasApp.getTracker().send(
                new HitBuilders.EventBuilder()
                        .setCategory(ANALYTICS_CATEGORY_TRAINING)
                        .setAction(buildActionTraining())
                        .setLabel(ANALYTICS_CATEGORY_TRAINING_LABEL_FINISH)
                        .setValue(starsNow)
                        .build()
        );
    }

    /**
     * Creates and preloads the interstitial only when ads are enabled. After each close a fresh ad
     * is requested, so the next show has one ready.
     */
    private void initiInterstitialAd() {

        if (!new PreferenciesHelper(mAdView.getContext()).isAdsDisabled()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);

            requestNewInterstitial();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
        }
    }

    /**
     * Requires mInterstitialAd to exist, which initiInterstitialAd guarantees before calling it
     * and before attaching the close listener that calls it.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = AdRequestBuilder.build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * nextInt(5) returns 0 to 4, so an interstitial is offered on about one in five replays or
     * level changes.
     */
    private boolean timeForAd() {
        return mRandom.nextInt(5) == 0;
    }

    /**
     * Reads from one of two sources. A saved Bundle restores the whole round and rebuilds only the
     * provider. A fresh start takes game type and level from the intent and begins a new round,
     * and if the intent carries no level, both level and game type come from the state that
     * onPause last saved in preferences.
     */
    private void loadData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            sLogger.v("loading data from saved state");
            mGameType = loadGameType(savedInstanceState);
            mLevel = (Level) loadParcelable(savedInstanceState, EXTRA_LEVEL, "level");
            mWordsLinkedList = (WordLinkedList) loadParcelable(savedInstanceState, EXTRA_WORD_LIST,
                    "words linked list");
            mAnsweredWords = new HashSet<>();
            // The Bundle stores the answered words as an ArrayList; they are copied back into a
            // HashSet for lookups.
            mAnsweredWords.addAll(savedInstanceState.getStringArrayList(EXTRA_ANSWERED_WORDS));
            sLogger.v("answered words: " + mAnsweredWords);
            mCorrectAnswers = loadInt(savedInstanceState, EXTRA_ANSWERS_CORRECT, "correct answers");
            mWrongAnswers = loadInt(savedInstanceState, EXTRA_ANSWERS_WRONG, "wrong answers");
            mActiveWordNumber = loadInt(savedInstanceState, EXTRA_ACTIVE_WORD_NUMBER, "active word number");

            // The restored list already holds its words, so no first word is appended. The words
            // already shown are handed to the provider factory.
            initWordsProvider(false, mWordsLinkedList.getAllWords());
            sLogger.v("words provider: " + mWordsProvider);

        } else {
            sLogger.v("loading data from intent");
            // Missing extras are replaced by an empty Bundle, so the lookups below return their
            // defaults instead of failing on null.
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : Bundle.EMPTY;
            mGameType = loadGameType(extras);
            mLevel = (Level) loadParcelable(extras, EXTRA_LEVEL, "level");

            if (mLevel != null) {
                sLogger.v("loading basic state from intent");
            } else {
                sLogger.v("loading basic state from preferences");
                PreferenciesHelper prefHelper = new PreferenciesHelper(this);
                mLevel = prefHelper.getGameActivityCurrentLevel();
                mGameType = prefHelper.getGameActivityCurrentGameType();
            }

            initBeforeStartData();
        }
        sLogger.v("data loaded");
    }

    /**
     * Reads the ordinal written by onSaveInstanceState or by the caller. A missing key gives
     * getInt's default of 0, which is the first GameType constant. An ordinal outside the enum
     * throws ArrayIndexOutOfBoundsException.
     */
    private GameType loadGameType(Bundle bundle) {
        GameType result = GameType.values()[bundle.getInt(EXTRA_GAME_TYPE)];
        sLogger.v("game type: " + result);
        return result;
    }

    /**
     * Logging wrappers over Bundle getters; absent keys give null or 0.
     */
    private Parcelable loadParcelable(Bundle bundle, String key, String name) {
        Parcelable result = bundle.getParcelable(key);
        sLogger.v(name + ": " + result);
        return result;
    }

    private String loadString(Bundle bundle, String key, String name) {
        String result = bundle.getString(key);
        sLogger.v(name + ": " + result);
        return result;
    }

    private int loadInt(Bundle bundle, String key, String name) {
        int result = bundle.getInt(key);
        sLogger.v(name + ": " + result);
        return result;
    }

    /**
     * Builds the provider on a background thread and brackets that work with mLoadingData, so
     * inflate shows progress until onPostExecute renders the card. With useFirstWord the first
     * word is also appended in the background, so a new round has a current word before inflate
     * runs again.
     */
    private void initWordsProvider(final boolean useFirstWord, final List<Word> usedWords) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mLoadingData = true;
            }

            @Override
            protected Void doInBackground(Void... params) {
                mWordsProvider = WordsProviderFactory.getWordsProvider(
                        TrainingActivity.this,
                        mGameType,
                        mLevel.getTop(),
                        usedWords);

                if (useFirstWord) {
                    mWordsLinkedList.append(mWordsProvider.getNextWord());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Back on the UI thread: the flag is cleared before inflate so the card, rather
                // than the overlay, is drawn.
                super.onPostExecute(aVoid);
                mLoadingData = false;
                inflate();
            }
        };
        task.execute();
    }

    /**
     * Resets the counters, the answered set and the word list, then starts loading a fresh
     * provider. The card stays behind the progress overlay until that task ends.
     */
    private void initBeforeStartData() {
        mActiveWordNumber = 1;
        mCorrectAnswers = 0;
        mWrongAnswers = 0;
        mAnsweredWords = new HashSet<>();

        mWordsLinkedList = new WordLinkedList();
        initWordsProvider(true, Collections.EMPTY_LIST);
    }

    /**
     * Replays the same level: fresh round state, refreshed title and card, a possible interstitial
     * and a new start event.
     */
    private void resetForReplay() {
        initBeforeStartData();
        inflateActionBarTitle();
        inflate();

        if (mInterstitialAd != null && !new PreferenciesHelper(this).isAdsDisabled()) {
            if (timeForAd()) {
                mInterstitialAd.show();
            }
        }
        analyticsRecordStartTraining();
    }

    /**
     * Switches mLevel before resetting, because initBeforeStartData and the title both read it.
     */
    private void resetForNextLevel(Level nextLevel) {
        mLevel = nextLevel;
        initBeforeStartData();
        inflateActionBarTitle();
        inflate();

        if (mInterstitialAd != null && !new PreferenciesHelper(this).isAdsDisabled()) {
            if (timeForAd()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Releases the banner, speech engine, billing and rewarded video before the framework tears
     * the activity down.
     */
    @Override
    protected void onDestroy() {
        mBannerAdHelper.onDestroy();
        if (mTtsMgr != null) {
            mTtsMgr.shutDown();
        }
        mIabWrapper.onDestroy();

        if (mVideoAd != null) {
            sLogger.i("rewarded video: destroying");
            mVideoAd.destroy(this);
        }

        super.onDestroy();
    }

    /**
     * Saves every key that the restore branch of loadData reads. The provider itself is not saved;
     * it is rebuilt from the saved word list.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(EXTRA_GAME_TYPE, mGameType.ordinal());
        outState.putParcelable(EXTRA_LEVEL, mLevel);
        outState.putInt(EXTRA_ANSWERS_CORRECT, mCorrectAnswers);
        outState.putInt(EXTRA_ANSWERS_WRONG, mWrongAnswers);
        outState.putParcelable(EXTRA_WORD_LIST, mWordsLinkedList);
        ArrayList<String> answeredWords = new ArrayList<>();
        answeredWords.addAll(mAnsweredWords);
        // putStringArrayList needs an ArrayList, so the set is copied into one.
        outState.putStringArrayList(EXTRA_ANSWERED_WORDS, answeredWords);
        outState.putInt(EXTRA_ACTIVE_WORD_NUMBER, mActiveWordNumber);
    }

    /**
     * Renders the current card from mWordsLinkedList and mAnsweredWords, or only the progress
     * overlay while loading. Unanswered cards hide the article and shrink it to 0.1sp, so
     * animateShowArticle can later grow it from almost nothing. Answered cards show it at full
     * word size.
     */
    private void inflate() {
        if (mLoadingData) {
            mViewProgress.setVisibility(View.VISIBLE);
        } else {
            mViewProgress.setVisibility(View.INVISIBLE);

            Word wordCurrent = mWordsLinkedList.getCurrent();
            mWord.setText(wordCurrent.getWord());
            // The trailing space separates the article from the word.
            mArticle.setText(wordCurrent.getArticle().toString() + " ");
            if (mAnsweredWords.contains(wordCurrent.getWord())) {
                int sizePx = getResources().getDimensionPixelSize(R.dimen.word_text_size);
                mArticle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
                mArticle.setVisibility(View.VISIBLE);
            } else {
                mArticle.setVisibility(View.GONE);
                mArticle.setTextSize(0.1f);
            }
            mWordContainer.setBackgroundResource(getWordDrawableRes());

            // Counter shows position and total, for example 3 and 20.
            mCounterCount.setText("" + mActiveWordNumber);
            mCounterTotal.setText("" + getTotalWordsInGame());

            showOrHideCurrentTranslation();
        }
    }

    /**
     * Formats the level's top value into a title specific to the game type; other game types keep
     * the current title.
     */
    private void inflateActionBarTitle() {
        assert getSupportActionBar() != null : "support action bar is null";
        switch (mGameType) {
            case MOST_FREQUENT:
                getSupportActionBar().setTitle(String.format(
                        getResources().getString(R.string.title_activity_main_most_frequent),
                        mLevel.getTop()));
                break;
            case MOST_MISTAKEN:
                getSupportActionBar().setTitle(String.format(
                        getResources().getString(R.string.title_activity_main_most_mistaken),
                        mLevel.getTop()));
                break;
        }
    }

    /**
     * Round length is the provider's available word count plus the words it has already provided,
     * capped at 20. A sum of 8 gives an 8-word round and a sum of 35 gives a 20-word round.
     */
    private int getTotalWordsInGame() {
        return Math.min(20,
                mWordsProvider.getMaxWordsAvaliable() + mWordsProvider.getWordsProvided());
    }

    /**
     * Answered cards get the background of their article and unanswered ones a neutral background.
     * An article outside DER, DIE and DAS throws IllegalStateException.
     */
    private int getWordDrawableRes() {
        Word wordCurrent = mWordsLinkedList.getCurrent();

        int drawableRes;
        if (mAnsweredWords.contains(wordCurrent.getWord())) {
            switch (wordCurrent.getArticle()) {
                case DER:
                    drawableRes = R.drawable.word_der;
                    break;
                case DIE:
                    drawableRes = R.drawable.word_die;
                    break;
                case DAS:
                    drawableRes = R.drawable.word_das;
                    break;
                default:
                    throw new IllegalStateException();
            }
        } else {
            drawableRes = R.drawable.word_unknown;
        }
        return drawableRes;
    }

    /**
     * Last network-error toast. It is cancelled before a new one is shown, so repeated taps do not
     * queue messages.
     */
    Toast networkErrorToast = null;
    private GestureDetectorCompat mDetector;

    /**
     * Single dispatcher for all buttons. The current word and whether it is answered are read up
     * front for every branch.
     */
    @Override
    public void onClick(View v) {
        Word wordCurrent = mWordsLinkedList.getCurrent();
        boolean answered = mAnsweredWords.contains(wordCurrent.getWord());

        if (v == mBtnDer) {
            // Answering requires four things: no load in progress, no animation running, the
            // cursor on the newest card (hasNext is false), and that card not yet answered. Older
            // cards reached with Previous can only be viewed.
            if (!mLoadingData && !mAnimatingNow && !mWordsLinkedList.hasNext() && !answered) {
                if (wordCurrent.getArticle() == Word.Article.DER) {
                    onCorrectAnswer();
                } else {
                    onWrongAnswer(Word.Article.DER);
                }
            }
        } else if (v == mBtnDie) {
            if (!mLoadingData && !mAnimatingNow && !mWordsLinkedList.hasNext() && !answered) {
                if (wordCurrent.getArticle() == Word.Article.DIE) {
                    onCorrectAnswer();
                } else {
                    onWrongAnswer(Word.Article.DIE);
                }
            }
        } else if (v == mBtnDas) {
            if (!mLoadingData && !mAnimatingNow && !mWordsLinkedList.hasNext() && !answered) {
                if (wordCurrent.getArticle() == Word.Article.DAS) {
                    onCorrectAnswer();
                } else {
                    onWrongAnswer(Word.Article.DAS);
                }
            }
        } else if (v == mBtnWiktionary) {
            // The lookup buttons open the current word in another screen or record an analytics
            // event, and are ignored while a card is animating.
            if (!mAnimatingNow) {
                DerDieDasApp.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("wiktionary")
                        .setAction(wordCurrent.getWord())
                        .build());
                Intent intent = new Intent(this, WiktionaryActivity.class);
                intent.putExtra("word", wordCurrent.getWord());
                startActivity(intent);
            }
        } else if (v == mBtnGoogleTranslate) {
            if (!mAnimatingNow) {
                DerDieDasApp.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("google_translate")
                        .setAction(wordCurrent.getWord())
                        .build());
                Intent intent = new Intent(this, GoogleTranslateActivity.class);
                intent.putExtra("word", wordCurrent.getWord());
                startActivity(intent);
            }
        } else if (v == mBtnGallery) {
            if (!mAnimatingNow) {
                DerDieDasApp.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("gallery")
                        .setAction(wordCurrent.getWord())
                        .build());
                Toast.makeText(this, "TODO: galerie obrázků z Google search ze site:de",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (v == mBtnTts) {
            if (!mAnimatingNow && mTtsMgr != null) {
                DerDieDasApp.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("tts")
                        .setAction(wordCurrent.getWord())
                        .build());
                // Answered cards are spoken with their article and unanswered ones without it, so
                // speech does not give the answer away.
                if (mAnsweredWords.contains(wordCurrent.getWord())) {
                    speak(wordCurrent.getArticle().toString() + " " + wordCurrent.getWord(), null);
                } else {
                    speak(wordCurrent.getWord(), null);
                }
            }
        } else if (v == mBtnAudioOn) {
            // Each toggle stores the preference and then redraws both button pairs from the stored
            // values.
            new PreferenciesHelper(this).setSoundEnabled(true);
            resetAudioButtons();
        } else if (v == mBtnAudioOff) {
            new PreferenciesHelper(this).setSoundEnabled(false);
            resetAudioButtons();
        } else if (v == mBtnTtsAutoOn) {
            new PreferenciesHelper(this).setTtsAuto(true);
            resetAudioButtons();
        } else if (v == mBtnTtsAutoOff) {
            new PreferenciesHelper(this).setTtsAuto(false);
            resetAudioButtons();
        } else if (v == mViewProgress) {
            // nothing
        } else if (v == mBtnNetworkError) {
            if (networkErrorToast != null) {
                networkErrorToast.cancel();
            }
            networkErrorToast = Toast.makeText(this, R.string.translation_error, Toast.LENGTH_LONG);
            networkErrorToast.show();
        } else if (v == mBtnEditTranslation) {
            editTranslation(mWordsLinkedList.getCurrent().getWord());
        } else if (v == mBtnShowTranslations) {
            // Dialog offered when free translations have run out. Watching a rewarded video adds
            // translations through onRewarded, and buying goes through the billing wrapper; the
            // test button is hidden.
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.dialog_more_translations_title)
                    .cancelable(true)
                    .negativeText(R.string.btn_cancel)
                    .customView(R.layout.dialog_more_translations, false)
                    .build();

            View dialogView = dialog.getCustomView();
            dialogView.findViewById(R.id.btnShowVideoAd).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            showRewardVideoAd();
                        }
                    });
            dialogView.findViewById(R.id.btnRemoveAds).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            mIabWrapper.purchase();
                        }
                    });
            dialogView.findViewById(R.id.btnTest).setVisibility(View.GONE);

            dialog.show();

        } else if (v == mBtnNext) {
            // Navigation is blocked while animating and at either end of the list.
            if (mWordsLinkedList.hasNext() && !mAnimatingNow) {
                animateSwitchToNextWord();
            }
        } else if (v == mBtnPrevious) {
            if (mWordsLinkedList.hasPrevious() && !mAnimatingNow) {
                animateSwitchToPreviousWord();
            }
        }
    }

    /**
     * Opens an input dialog, prefilled with the current translation when it finished with
     * non-empty text. Saving posts a WordTranslatedEvent with a FINISHED operation on the default
     * EventBus, which this activity also receives in onMessageEvent while registered. The panel is
     * then refreshed from whatever the translation manager returns for the word.
     */
    private void editTranslation(final String word) {

        TranslationManager.TranslationOperation translationOperation =
                getTranslationManager().getTranslation(word);
        String translated = null;

        if (translationOperation != null
                && translationOperation.getState() == TranslationManager.TranslationOperation.State.FINISHED
                && translationOperation.getTranslation() != null
                && !translationOperation.getTranslation().isEmpty()) {
            translated = translationOperation.getTranslation();
        }

        String hint = getResources().getString(R.string.dialog_edit_translation_hint);

        new MaterialDialog.Builder(this)
                .title(R.string.dialog_edit_translation_title)
                .cancelable(true)
                .positiveText(R.string.btn_save)
                .negativeText(R.string.btn_cancel)
                .content(word)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(hint, translated, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                        // Null input becomes a null translation rather than the text "null".
                        String translation = (input == null) ? null : input.toString();
                        TranslationManager.TranslationOperation operation =
                                new TranslationManager.TranslationOperation(
                                        translation,
                                        TranslationManager.TranslationOperation.State.FINISHED);

                        EventBus.getDefault().post(
                                new TranslationManager.WordTranslatedEvent(
                                        word,
                                        operation
                                ));

                        TranslationManager.TranslationOperation newTranslationOperation =
                                getTranslationManager().getTranslation(word);

                        updateTranslationViews(newTranslationOperation);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Callers check mTtsMgr for null before calling; this wrapper does not.
     */
    private void speak(String text, TtsManager.SpeachListener listener) {
        mTtsMgr.speak(text, listener);
    }

    /**
     * Callback that continues a chained animation; the flip, article-reveal and final-dialog steps
     * hang off it.
     */
    private interface FinishedListener {
        void onFinished();
    }

    /**
     * Flips to the next card in stages: lower the elevation, run the hide animator, move the
     * cursor and inflate, run the reveal animator, then restore the elevation. The counter rises
     * when hiding starts, so with mActiveWordNumber 3 it becomes 4 and the translation fades from
     * list index 2 to 3. Every end and cancel path reaches finishSwitchWordAnim, which clears
     * mAnimatingNow.
     */
    private void animateSwitchToNextWord() {
        mAnimatingNow = true;
        startSwitchWordAnim(new FinishedListener() {
            @Override
            public void onFinished() {
                Animator hideCurrentWord = AnimatorInflater.loadAnimator(TrainingActivity.this,
                        R.animator.next_word_hide_current);
                hideCurrentWord.setTarget(mWordContainer);
                hideCurrentWord.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        playFlipSound();
                        mActiveWordNumber++;
                        animateCounterPlus(mActiveWordNumber - 1, mActiveWordNumber);
                        if (shouldShowTranslation()) {
                            animateSwitchTranslation(
                                    mActiveWordNumber - 2,
                                    mActiveWordNumber - 1);
                        } else {
                            updateTranslationViews(null);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The cursor moves only once the old card is hidden, so inflate swaps the
                        // content while it is out of view.
                        mWordsLinkedList.goToNext();
                        inflate();

                        Animator revealAnim = AnimatorInflater.loadAnimator(
                                TrainingActivity.this,
                                R.animator.next_word_reveal_next);
                        revealAnim.setTarget(mWordContainer);
                        revealAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                finishSwitchWordAnim();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                finishSwitchWordAnim();
                            }
                        });

                        revealAnim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        finishSwitchWordAnim();
                    }
                });

                hideCurrentWord.start();
            }
        });
    }

    /**
     * First flip stage. On API 21 and later it animates the card's elevation from its resource
     * value down to 0, then calls the listener whether the animator ended or was cancelled. Older
     * versions call the listener at once.
     */
    private void startSwitchWordAnim(final FinishedListener listener) {

        // The card starts each flip with zero X rotation, whatever state the last animator left it
        // in.
        mWordContainer.setRotationX(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final float startElevation = getResources().getDimensionPixelSize(R.dimen.word_container_elevation);
            ObjectAnimator wordElevationAnimator = ObjectAnimator.ofFloat(
                    mWordContainer,
                    "elevation",
                    startElevation, 0);
            wordElevationAnimator.setDuration(getResources().getInteger(
                    R.integer.word_switch_anim_elevation_duration));
            wordElevationAnimator.addListener(new AnimatorListenerAdapter() {
                @SuppressLint("NewApi")
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mWordContainer.setElevation(startElevation);
                }

                @SuppressLint("NewApi")
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mWordContainer.setElevation(0);
                    listener.onFinished();
                }

                @SuppressLint("NewApi")
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mWordContainer.setElevation(0);
                    listener.onFinished();
                }
            });
            wordElevationAnimator.start();
        } else {
            listener.onFinished();
        }
    }

    /**
     * Last flip stage: restores the elevation, clears mAnimatingNow and then shows the translation
     * of the card that is now current. Below API 21 only the flag is cleared.
     */
    private void finishSwitchWordAnim() {
        mWordContainer.setRotationX(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final float endElevation = getResources().getDimensionPixelSize(R.dimen.word_container_elevation);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mWordContainer, "elevation", 0, endElevation);
            animator.setDuration(getResources().getInteger(R.integer.word_switch_anim_elevation_duration));
            animator.addListener(new AnimatorListenerAdapter() {
                @SuppressLint("NewApi")
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mWordContainer.setElevation(0);
                }

                @SuppressLint("NewApi")
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mWordContainer.setElevation(endElevation);
                    mAnimatingNow = false;
                    updateTranslationViews(getTranslationManager().getTranslation(
                            mWordsLinkedList.getCurrent().getWord()));
                }

                @SuppressLint("NewApi")
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mWordContainer.setElevation(endElevation);
                    mAnimatingNow = false;
                    updateTranslationViews(getTranslationManager().getTranslation(
                            mWordsLinkedList.getCurrent().getWord()));
                }
            });
            animator.start();
        } else {
            mAnimatingNow = false;
        }
    }

    /**
     * Mirror of animateSwitchToNextWord. The counter drops first, for example from 4 to 3, so the
     * translation fades from index 3 to 2 while the cursor moves back when the hide animator ends.
     */
    private void animateSwitchToPreviousWord() {
        mAnimatingNow = true;
        startSwitchWordAnim(new FinishedListener() {
            @Override
            public void onFinished() {
                Animator hideAnim = AnimatorInflater.loadAnimator(TrainingActivity.this,
                        R.animator.previous_word_hide_current);
                hideAnim.setTarget(mWordContainer);
                hideAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        playFlipSound();
                        mActiveWordNumber--;
                        animateCounterMinus(mActiveWordNumber + 1, mActiveWordNumber);
                        if (shouldShowTranslation()) {
                            animateSwitchTranslation(
                                    mActiveWordNumber,
                                    mActiveWordNumber - 1);
                        } else {
                            updateTranslationViews(null);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mWordsLinkedList.goToPrevioius();
                        inflate();

                        Animator revealAnim = AnimatorInflater.loadAnimator(TrainingActivity.this,
                                R.animator.previous_word_reveal_previous);
                        revealAnim.setTarget(mWordContainer);
                        revealAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                finishSwitchWordAnim();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                finishSwitchWordAnim();
                            }
                        });
                        revealAnim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        finishSwitchWordAnim();
                    }
                });
                hideAnim.start();
            }
        });
    }

    /**
     * The translation manager lives in the application object, so free-translation counts and
     * results outlive this activity.
     */
    private TranslationManager getTranslationManager() {
        DerDieDasApp app = (DerDieDasApp) getApplication();
        return app.getTranslationManager();
    }

    /**
     * Translations are visible when ads are disabled or free translations remain. Otherwise the
     * panel is replaced by the button that opens the more-translations dialog.
     */
    private boolean shouldShowTranslation() {
        return (new PreferenciesHelper(TrainingActivity.this).isAdsDisabled()
                || getTranslationManager().getFreeTranslations() > 0);
    }

    private void showOrHideCurrentTranslation() {
        if (shouldShowTranslation()) {
            Word wordCurrent = mWordsLinkedList.getCurrent();
            TranslationManager.TranslationOperation translationOperation =
                    getTranslationManager().getTranslation(wordCurrent.getWord());
            updateTranslationViews(translationOperation);
        } else {
            updateTranslationViews(null);
        }
    }

    /**
     * Maps the operation's state onto the panel. RUNNING shows progress, FINISHED shows the text,
     * and ERROR shows empty text with the network-error button. A null operation means the
     * translation has not started and is shown as progress. When translations are not allowed, the
     * argument is ignored and the panel is hidden.
     */
    private void updateTranslationViews(TranslationManager.TranslationOperation translationOperation) {
        sLogger.d("updateTranslationViews()");
        if (shouldShowTranslation()) {
            sLogger.d("should show translation");
            mTranslationContainer.setVisibility(View.VISIBLE);
            mBtnShowTranslations.setVisibility(View.INVISIBLE);

            if (translationOperation != null) {
                sLogger.d("translationOperation not null");
                switch (translationOperation.getState()) {
                    case RUNNING:
                        sLogger.d("RUNNING");
                        mTranslationProgress.setVisibility(View.VISIBLE);
                        mTranslationText.setVisibility(View.INVISIBLE);
                        mBtnEditTranslation.setEnabled(false);
                        mBtnNetworkError.setVisibility(View.INVISIBLE);
                        break;
                    case FINISHED:
                        sLogger.d("FINISHED");
                        mTranslationProgress.setVisibility(View.INVISIBLE);
                        mTranslationText.setVisibility(View.VISIBLE);
                        mBtnEditTranslation.setEnabled(true);
                        mBtnNetworkError.setVisibility(View.INVISIBLE);
                        mTranslationText.setText(translationOperation.getTranslation());
                        break;
                    case ERROR:
                        sLogger.d("ERROR");
                        mTranslationProgress.setVisibility(View.INVISIBLE);
                        mTranslationText.setVisibility(View.VISIBLE);
                        mBtnEditTranslation.setEnabled(true);
                        mBtnNetworkError.setVisibility(View.VISIBLE);
                        mTranslationText.setText("");
                        break;
                }
            } else {// translation has not started yet
                sLogger.d("translationOperation is null");
                mTranslationProgress.setVisibility(View.VISIBLE);
                mTranslationText.setVisibility(View.INVISIBLE);
                mBtnEditTranslation.setEnabled(false);
            }
        } else {
            sLogger.d("should NOT show translation");
            mTranslationContainer.setVisibility(View.INVISIBLE);
            mBtnShowTranslations.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cross-fades the panel between the translations of two words, given as indexes into the word
     * list. The disappear set shows the first word's state and fades it out; its end or cancel
     * then starts the appear set, which switches to the second word's state and fades it in.
     * Editing is disabled until the appear set finishes, and both indexes must lie inside the
     * list.
     */
    private void animateSwitchTranslation(int firstWordIndex, int secondWordIndex) {

        sLogger.i("first: " + firstWordIndex + ", second: " + secondWordIndex);
        sLogger.i("size: " + mWordsLinkedList.getAllWords().size());
        // The operations are looked up now. A translation that completes during the fade reaches
        // the panel only through onMessageEvent or finishSwitchWordAnim.
        final String firstWord = mWordsLinkedList.getAllWords().get(firstWordIndex).getWord();
        final TranslationManager.TranslationOperation firstTranslationOperation =
                getTranslationManager().getTranslation(firstWord);

        final String secondWord = mWordsLinkedList.getAllWords().get(secondWordIndex).getWord();
        final TranslationManager.TranslationOperation secondTranslationOperation =
                getTranslationManager().getTranslation(secondWord);

        final AnimatorSet appearSet = new AnimatorSet();
        Animator textAppear = AnimatorInflater.loadAnimator(this, R.animator.appear);
        textAppear.setTarget(mTranslationText);
        Animator progressAppear = AnimatorInflater.loadAnimator(this, R.animator.appear);
        progressAppear.setTarget(mTranslationProgress);
        appearSet.playTogether(textAppear, progressAppear);
        appearSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                sLogger.i("onStart: appear");
                updateTranslationViews(secondTranslationOperation);
                mTranslationText.setAlpha(0);
                mTranslationProgress.setAlpha(0);
                mBtnEditTranslation.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTranslationText.setAlpha(1);
                mTranslationProgress.setAlpha(1);
                mBtnEditTranslation.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mTranslationText.setAlpha(1);
                mTranslationProgress.setAlpha(1);
                mBtnEditTranslation.setEnabled(true);
            }
        });

        AnimatorSet disappearSet = new AnimatorSet();
        Animator textDisappear = AnimatorInflater.loadAnimator(this, R.animator.disappear);
        textDisappear.setTarget(mTranslationText);
        Animator progressDisapper = AnimatorInflater.loadAnimator(this, R.animator.disappear);
        progressDisapper.setTarget(mTranslationProgress);
        disappearSet.playTogether(textDisappear, progressDisapper);
        disappearSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                updateTranslationViews(firstTranslationOperation);
                mBtnEditTranslation.setEnabled(false);
                mTranslationText.setAlpha(1);
                mTranslationProgress.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                sLogger.i("onEnd: disappear");
                mTranslationText.setAlpha(0);
                mTranslationProgress.setAlpha(0);
                appearSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mTranslationText.setAlpha(0);
                mTranslationProgress.setAlpha(0);
                appearSet.start();
            }
        });
        disappearSet.start();
    }

    /**
     * Rolls the counter down. The old number slides away and the new one slides in on the two
     * helper labels while the real counter is hidden, and end or cancel shows it again. The real
     * counter's text is set by inflate.
     */
    private void animateCounterPlus(final int from, final int to) {
        final AnimatorSet set = new AnimatorSet();

        Animator downAway = AnimatorInflater.loadAnimator(this, R.animator.word_counter_down_away);
        downAway.setTarget(mCounterCountAnim1);
        Animator downIn = AnimatorInflater.loadAnimator(this, R.animator.word_counter_down_in);
        downIn.setTarget(mCounterCountAnim2);
        set.playTogether(downAway, downIn);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCounterCountAnim1.setText("" + from);
                mCounterCountAnim2.setText("" + to);
                mCounterCountAnim1.setVisibility(View.VISIBLE);
                mCounterCountAnim2.setVisibility(View.VISIBLE);
                mCounterCount.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCounterCountAnim1.setVisibility(View.INVISIBLE);
                mCounterCountAnim2.setVisibility(View.INVISIBLE);
                mCounterCount.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCounterCountAnim1.setVisibility(View.INVISIBLE);
                mCounterCountAnim2.setVisibility(View.INVISIBLE);
                mCounterCount.setVisibility(View.VISIBLE);
            }
        });

        set.start();
    }

    /**
     * Same roll as animateCounterPlus but with the upward animators, used when going back a card.
     */
    private void animateCounterMinus(final int from, final int to) {
        final AnimatorSet set = new AnimatorSet();

        Animator upAway = AnimatorInflater.loadAnimator(this, R.animator.word_counter_up_away);
        upAway.setTarget(mCounterCountAnim1);
        Animator upIn = AnimatorInflater.loadAnimator(this, R.animator.word_counter_up_in);
        upIn.setTarget(mCounterCountAnim2);
        set.playTogether(upAway, upIn);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCounterCountAnim1.setText("" + from);
                mCounterCountAnim2.setText("" + to);
                mCounterCountAnim1.setVisibility(View.VISIBLE);
                mCounterCountAnim2.setVisibility(View.VISIBLE);
                mCounterCount.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCounterCountAnim1.setVisibility(View.INVISIBLE);
                mCounterCountAnim2.setVisibility(View.INVISIBLE);
                mCounterCount.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCounterCountAnim1.setVisibility(View.INVISIBLE);
                mCounterCountAnim2.setVisibility(View.INVISIBLE);
                mCounterCount.setVisibility(View.VISIBLE);
            }
        });

        set.start();
    }

    /**
     * Handles a wrong answer. The card shakes horizontally in four chained translations, 0→25,
     * 25→−25, −25→25 and 25→0 pixels, taking 40+80+80+40 = 240 ms. A background task then waits
     * 100 ms before revealCorrectArticle runs on the UI thread. mWrongAnswers is increased first,
     * so the last-card check in revealCorrectArticle counts this answer.
     */
    private void onWrongAnswer(final Word.Article articleAnswered) {
        inflate();

        mWrongAnswers++;

        final Animation first = new TranslateAnimation(0, 25, 0, 0);
        first.setDuration(40);
        first.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The wrong sound and the animation guard both start with the first shake step.
                mAnimatingNow = true;
                playWrongSound();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final Animation second = new TranslateAnimation(25, -25, 0, 0);
                second.setDuration(80);
                second.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final Animation third = new TranslateAnimation(-25, 25, 0, 0);
                        third.setDuration(80);
                        third.setAnimationListener(new AnimationListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                final Animation fourth = new TranslateAnimation(25, 0, 0, 0);
                                fourth.setDuration(40);
                                fourth.setAnimationListener(new AnimationListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The pause runs off the UI thread; onPostExecute returns
                                        // to it to clear the flag and reveal the article.
                                        new AsyncTask<Void, Void, Void>() {
                                            @Override
                                            protected Void doInBackground(Void... params) {
                                                try {
                                                    Thread.sleep(100);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                return null;
                                            }

                                            @Override
                                            protected void onPostExecute(Void aVoid) {
                                                super.onPostExecute(aVoid);
                                                mAnimatingNow = false;
                                                revealCorrectArticle();
                                            }
                                        }.execute();
                                    }
                                });
                                mWordContainer.startAnimation(fourth);
                            }
                        });
                        mWordContainer.startAnimation(third);
                    }
                });
                mWordContainer.startAnimation(second);
            }
        });
        mWordContainer.startAnimation(first);

        // Runs right after the first shake step is started, so the answer is recorded before any
        // animation callback.
        storeAnswerData(false, articleAnswered);
    }

    /**
     * The answer is stored and counted before revealCorrectArticle, which needs the updated count
     * to detect the last card.
     */
    private void onCorrectAnswer() {
        storeAnswerData(true, mWordsLinkedList.getCurrent().getArticle());
        mCorrectAnswers++;
        revealCorrectArticle();
    }

    /**
     * Records one answer for the current word. It sends an analytics event whose category ends
     * with the UI language, for example "answer-correct-en", and does a read-modify-write of the
     * word's counters in the database. A word without a row gets (1, 0) or (0, 1); otherwise one
     * counter goes up by one.
     */
    private void storeAnswerData(boolean correct, Word.Article articleAnswered) {
        Word wordCurrent = mWordsLinkedList.getCurrent();
        String lang = getResources().getConfiguration().locale.getLanguage();
        if (correct) {
            DerDieDasApp.getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory(ANALYTICS_CATEGORY_ANSWER_CORRECT_PREFIX + lang)
                    .setAction(wordCurrent.getWord())
                    .setLabel(articleAnswered.toString())
                    .build());

            DatabaseHelper dbHelper = new DatabaseHelper(this);
            String word = wordCurrent.getWord();
            WordAnswers wordAnswers = dbHelper.getWordAnswers(word);
            if (wordAnswers == null) {
                wordAnswers = new WordAnswers(word, 1, 0);
                dbHelper.insertWordAnswers(wordAnswers);
            } else {
                wordAnswers = new WordAnswers(wordAnswers.getWord(),
                        wordAnswers.getCorrectCounter() + 1,
                        wordAnswers.getWrongCounter());
                dbHelper.updateWordAnswers(wordAnswers);
            }

        } else {
            String word = mWordsLinkedList.getCurrent().getWord();
            DerDieDasApp.getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory(ANALYTICS_CATEGORY_ANSWER_WRONG_PREFIX + lang)
                    .setAction(word)
                    .setLabel(articleAnswered.toString())
                    .build());

            DatabaseHelper dbHelper = new DatabaseHelper(this);
            WordAnswers wordAnswers = dbHelper.getWordAnswers(word);
            if (wordAnswers == null) {
                wordAnswers = new WordAnswers(word, 0, 1);
                dbHelper.insertWordAnswers(wordAnswers);
            } else {
                wordAnswers = new WordAnswers(wordAnswers.getWord(),
                        wordAnswers.getCorrectCounter(),
                        wordAnswers.getWrongCounter() + 1);
                dbHelper.updateWordAnswers(wordAnswers);
            }

            // A wrong answer flags preferences so the most-mistaken word set is computed again.
            new PreferenciesHelper(TrainingActivity.this).setNeedToRecomputeMistaken(true);
        }
    }

    /**
     * Marks the card answered, then branches on whether this was the round's last answer. With a
     * total of 20 and 19 earlier answers, the 20th leads to the result dialog; otherwise the next
     * word is appended now, so the following flip has a card to move to. In both branches the
     * article animation runs first, and with automatic speech on, speaking must finish before the
     * next step.
     */
    private void revealCorrectArticle() {
        sLogger.v("revealCorrectArticle");

        Word wordCurrent = mWordsLinkedList.getCurrent();

        mAnsweredWords.add(wordCurrent.getWord());
        boolean wasLast = mCorrectAnswers + mWrongAnswers == getTotalWordsInGame();

        if (wasLast) {
            animateShowArticle(new FinishedListener() {
                @Override
                public void onFinished() {
                    if (mTtsMgr != null && new PreferenciesHelper(TrainingActivity.this).getTtsAuto()) {
                        Word wordCurrent = mWordsLinkedList.getCurrent();
                        String text = wordCurrent.getArticle().toString() + " " +
                                wordCurrent.getWord();
                        speak(text, new TtsManager.SpeachListener() {
                            @Override
                            public void onFinishedOrError() {
                                // The speech callback is posted back with runOnUiThread before any
                                // dialog or animator is touched.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new FinalDialogHelper().run();
                                    }
                                });
                            }
                        });
                    } else {
                        new FinalDialogHelper().run();
                    }
                }
            });
        } else {
            mWordsLinkedList.append(mWordsProvider.getNextWord());

            animateShowArticle(new FinishedListener() {
                @Override
                public void onFinished() {
                    if (new PreferenciesHelper(TrainingActivity.this).getTtsAuto()
                            && mTtsMgr != null) {
                        Word wordCurrent = mWordsLinkedList.getCurrent();
                        final String text = wordCurrent.getArticle().toString()
                                + " " + wordCurrent.getWord();
                        speak(text, new TtsManager.SpeachListener() {
                            @Override
                            public void onFinishedOrError() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        animateSwitchToNextWord();
                                    }
                                });
                            }
                        });
                    } else {
                        animateSwitchToNextWord();
                    }
                }
            });
        }
    }

    /**
     * Grows the article with a decelerating curve from a near-zero size up to the full word size.
     * inflate runs first, so the newly answered card gets its article and colored background.
     * mAnimatingNow is held for the duration, and the listener is called on end or cancel.
     */
    private void animateShowArticle(final FinishedListener listener) {
        inflate();

        int sizePx = getResources().getDimensionPixelSize(R.dimen.word_text_size);
        ValueAnimator articleShowAnimation = ValueAnimator.ofFloat(0, sizePx);
        articleShowAnimation.setDuration(getResources().getInteger(R.integer.article_show_anim_duration));
        articleShowAnimation.setInterpolator(new DecelerateInterpolator());
        articleShowAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float textSizePx = (float) animation.getAnimatedValue();
                mArticle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            }
        });
        articleShowAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mAnimatingNow = true;
                // Starts near zero in sp; the update listener then sets pixel sizes from 0 up to
                // the full word size.
                mArticle.setTextSize(0.1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAnimatingNow = false;
                listener.onFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mAnimatingNow = false;
                listener.onFinished();
            }
        });
        articleShowAnimation.start();
    }

    /**
     * Plays the flip sound at 30% volume when sound is enabled. MediaPlayer.create may return
     * null, in which case nothing plays.
     */
    private void playFlipSound() {
        PreferenciesHelper pref = new PreferenciesHelper(TrainingActivity.this);
        if (pref.getSoundEnabled()) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.flip);
            if (mp != null) {
                mp.setVolume(0.3f, 0.3f);
                mp.setOnCompletionListener(mReleaseWhenPlayed);
                mp.start();
            }
        }
    }

    /**
     * Same as playFlipSound but with the wrong-answer sound, played when the shake starts.
     */
    private void playWrongSound() {
        PreferenciesHelper pref = new PreferenciesHelper(TrainingActivity.this);
        if (pref.getSoundEnabled()) {

            MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);
            if (mp != null) {
                mp.setVolume(0.3f, 0.3f);
                mp.setOnCompletionListener(mReleaseWhenPlayed);
                mp.start();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.action_share);
        mShareActionProvider =
                (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        // Attaches the share intent as soon as the provider exists; onShareAction skips this when
        // no provider was found.
        onShareAction();

        return true;
    }

    /**
     * Removes the purchase item once ads are disabled. onResume and the purchase listener call
     * invalidateOptionsMenu so this runs again.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            menu.removeItem(R.id.action_purchase);
        }
        return result;
    }

    /**
     * Share is left to the framework and the ShareActionProvider.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_help:
                showHelpDialog(true);
                break;
            case R.id.action_purchase:
                mIabWrapper.purchase();
                break;
            case R.id.action_settings:
                startActivity(new Intent(this, LevelsSettingsActivity.class));
                break;
            case R.id.action_share:
                handled = super.onOptionsItemSelected(item);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Shares plain text made of the app name and a store link built by DistributionUtils.
     */
    private void onShareAction() {
        String url = DistributionUtils.getGooglePlayMarketUrlHttpWithReferrer(getPackageName(), null, null);
        String yourShareText = getResources().getString(R.string.app_name) + ": " + url;
        Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(yourShareText).getIntent();

        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }

    }

    /**
     * Help text made of four string resources joined by newlines. Only the OK button marks it
     * read, so while it stays unread, onResume shows it again as a non-cancelable dialog.
     */
    private void showHelpDialog(boolean cancelable) {
        Resources res = getResources();
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(res.getString(R.string.help_main_1)).append('\n');
        textBuilder.append(res.getString(R.string.help_main_2)).append('\n');
        textBuilder.append(res.getString(R.string.help_main_3)).append('\n');
        textBuilder.append(res.getString(R.string.help_main_4));

        new MaterialDialog.Builder(this)
                .title(R.string.action_help)
                .cancelable(cancelable)
                .positiveText(R.string.btn_ok)
                .content(textBuilder.toString())
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        new PreferenciesHelper(TrainingActivity.this).setHelpMainRead();
                    }
                })
                .show();
    }

    /**
     * Every touch event reaching the activity is passed to the gesture detector before the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);

    }

    /**
     * Turns flings into card flips. A fling ending to the right of where it started goes to the
     * previous card and any other goes to the next one, provided no animation is running and a
     * card exists in that direction.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            if (!mAnimatingNow) {
                if (event1.getX() < event2.getX()) {
                    if (mWordsLinkedList.hasPrevious()) {
                        animateSwitchToPreviousWord();
                    }
                } else {
                    if (mWordsLinkedList.hasNext()) {
                        animateSwitchToNextWord();
                    }
                }
            }
            return true;
        }
    }

    /**
     * Saves game type and level, so a later start without a level in the intent resumes them in
     * loadData.
     */
    @Override
    protected void onPause() {
        sLogger.i("onPause: saving basic state to preferences");
        PreferenciesHelper prefHelper = new PreferenciesHelper(this);
        prefHelper.saveGameActivityBaseState(mGameType, mLevel);

        mBannerAdHelper.onPause();
        if (mVideoAd != null) {
            mVideoAd.pause(this);
        }
        super.onPause();
    }

    /**
     * Re-syncs state that may have changed elsewhere. It refreshes the audio toggles; when ads are
     * disabled, for example after a purchase, it removes the banner and the purchase menu item;
     * and it shows the help on first use. A pending rewarded-video request is dropped so an ad
     * that loads later does not appear unasked.
     */
    @Override
    protected void onResume() {
        sLogger.d("onResume");
        super.onResume();

        resetAudioButtons();

        if (new PreferenciesHelper(TrainingActivity.this).isAdsDisabled()) {
            sLogger.d("onResume: ads disabled");
            invalidateOptionsMenu();
            mBannerAdHelper.onDestroy();
        } else {
            sLogger.d("onResume: ads enabled");
            mBannerAdHelper.onResume();
            if (mVideoAd != null) {
                mVideoAd.resume(this);
            }
        }

        if (!new PreferenciesHelper(this).isHelpMainRead()) {
            showHelpDialog(false);
        }

        mShowVideoAdAfterLoaded = false;
    }

    /**
     * Each pair shows only the button that switches to the other state; with sound enabled, only
     * the "off" button is visible.
     */
    private void resetAudioButtons() {
        PreferenciesHelper pref = new PreferenciesHelper(this);
        if (pref.getSoundEnabled()) {
            mBtnAudioOn.setVisibility(View.INVISIBLE);
            mBtnAudioOff.setVisibility(View.VISIBLE);
        } else {
            mBtnAudioOn.setVisibility(View.VISIBLE);
            mBtnAudioOff.setVisibility(View.INVISIBLE);
        }

        if (pref.getTtsAuto()) {
            mBtnTtsAutoOn.setVisibility(View.INVISIBLE);
            mBtnTtsAutoOff.setVisibility(View.VISIBLE);
        } else {
            mBtnTtsAutoOn.setVisibility(View.VISIBLE);
            mBtnTtsAutoOff.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After a purchase the menu is rebuilt and the banner removed; a billing error shows a short
     * toast.
     */
    private IabActivityWrapper buildIabWrapper() {
        return IabActivityWraperFactory.build(this, new IabActivityWrapper.PurchaseListener() {
            @Override
            public void onPurchased() {
                invalidateOptionsMenu();
                mBannerAdHelper.onDestroy();
            }

            @Override
            public void onError() {
                Toast.makeText(TrainingActivity.this, R.string.iab_error,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Billing results go to the wrapper first. When the wrapper handled one, the translation panel
     * is refreshed because ads may now be disabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mIabWrapper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            showOrHideCurrentTranslation();
        }
    }

    /**
     * The EventBus subscription lasts from onStart to onStop, so translation events posted while
     * the activity is stopped are not delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Updates the panel only when the event is for the card on screen. Results for other words are
     * only logged; the panel reads them from the translation manager when that card is next
     * rendered.
     */
    @Subscribe
    public void onMessageEvent(TranslationManager.WordTranslatedEvent event) {
        final String wordTranslated = event.translationOperation.getTranslation();
        sLogger.d("WordTranslatedEvent: " + event.wordOriginal + " -> " + wordTranslated);
        if (mWordsLinkedList.getCurrent().getWord().equals(event.wordOriginal)) {
            updateTranslationViews(event.translationOperation);
        } else {
            sLogger.d("WordTranslatedEvent: not current word: current:"
                    + mWordsLinkedList.getCurrent().getWord()
                    + ", translated: " + event.wordOriginal + " -> " + wordTranslated);
        }
    }

    /**
     * Loads only when ads are enabled, the ad object exists and no ad is loaded yet; otherwise it
     * just logs.
     */
    private void loadRewardedVideoAd() {
        if (!new PreferenciesHelper(this).isAdsDisabled() && mVideoAd != null && !mVideoAd.isLoaded()) {
            sLogger.i("rewarded video: loading production ad");
            mVideoAd.loadAd(AD_UNIT_ID_VIDEO, AdRequestBuilder.build());
        } else {
            sLogger.i("rewarded video: video already loaded");
        }
    }

    /**
     * Shows a loaded video at once. Otherwise it remembers the request and starts loading, so
     * onRewardedVideoAdLoaded can show the video later.
     */
    private void showRewardVideoAd() {
        if (mVideoAd != null && mVideoAd.isLoaded()) {
            sLogger.i("rewarded video: showing ad");
            mVideoAd.show();
        } else {
            sLogger.i("rewarded video: video not loaded yet");
            mShowVideoAdAfterLoaded = true;
            loadRewardedVideoAd();
        }
    }

    /**
     * Adds the reward's amount when the reward type is "translations" and 50 otherwise, then
     * refreshes the panel so translations appear immediately.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        TranslationManager translationManager = getTranslationManager();
        int newFreeTranslations = 50;
        if (reward.getType().equals("translations")) {
            newFreeTranslations = reward.getAmount();
        }

        translationManager.addFreeTranslations(newFreeTranslations);

        showOrHideCurrentTranslation();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        sLogger.i("rewarded video: onRewardedVideoAdLeftApplication");
    }

    /**
     * A new video is loaded after each close, so the next request can be shown without waiting.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        sLogger.i("rewarded video: onRewardedVideoAdClosed");
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        sLogger.i("rewarded video: onRewardedVideoAdFailedToLoad, error code: " + errorCode);
    }

    /**
     * Shows the ad only for a pending request, and clears the flag first so it is shown once.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        sLogger.i("rewarded video: onRewardedVideoAdLoaded");
        if (mShowVideoAdAfterLoaded) {
            mShowVideoAdAfterLoaded = false;
            mVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        sLogger.i("rewarded video: onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        sLogger.i("rewarded video: onRewardedVideoStarted");
    }

    /**
     * Builds the end-of-round result dialog. It computes the ratio and stars, stores improved
     * stars, unlocks the next level when earned, and shows the dialog whose buttons lead to replay
     * or to the next level.
     */
    class FinalDialogHelper {
        public void run() {
            // Runs only after the last answer, so the denominator is the round total. For example,
            // 17 of 20 gives a ratio of 0.85, 85% and two stars.
            float correctRatio = ((float) mCorrectAnswers) / (mCorrectAnswers + mWrongAnswers);
            int passPercentage = (int) (100 * correctRatio);
            DatabaseHelper dbHelper = new DatabaseHelper(TrainingActivity.this);
            Level nextLevel;
            // Only the most-frequent mode has a level sequence, looked up by the next id; other
            // modes get no next level.
            if (mGameType == GameType.MOST_FREQUENT) {
                nextLevel = dbHelper.getLevel(mLevel.getId() + 1);
            } else {
                nextLevel = null;
            }

            int starsNow = getStarsCurrent(correctRatio);
            // Stars are written only when they beat the stored value, so a weaker replay never
            // lowers them.
            if (mGameType == GameType.MOST_FREQUENT && starsNow > dbHelper.getLevel(mLevel.getId()).getStars()) {
                dbHelper.updateLevelStars(mLevel.getId(), starsNow);
            }

            analyticsRecordFinishedTraining(starsNow);

            // Recorded before unlocking, so the secondary text can tell that this round unlocked
            // the level.
            boolean nextLevelWasLocked = (nextLevel != null) && (nextLevel.isLocked());
            // A locked next level is opened by any result with at least one star. The active level
            // id moves forward, and the level is re-read so the dialog sees its unlocked state.
            if ((nextLevel != null) && (nextLevel.isLocked()) && (starsNow > 0)) {
                PreferenciesHelper prefHelper = new PreferenciesHelper(TrainingActivity.this);
                prefHelper.setActiveLevelId(prefHelper.getActiveLevelId() + 1);
                dbHelper.updateLevelLocked(nextLevel.getId(), false);
                nextLevel = dbHelper.getLevel(mLevel.getId() + 1);
            }

            final Level nextLevelFinal = nextLevel;

            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(TrainingActivity.this)
                    .cancelable(true)
                    .title(String.format(
                            getResources().getString(R.string.result_title),
                            mCorrectAnswers,
                            (mCorrectAnswers + mWrongAnswers),
                            passPercentage))
                    .neutralText(R.string.btn_cancel)
                    .negativeText(R.string.btn_replay);
            dialogBuilder.customView(R.layout.training_result_dialog, true);
            // The next-level button appears only when a next level exists and is unlocked, whether
            // earlier or just now.
            if (nextLevelFinal != null && !nextLevelFinal.isLocked()) {
                dialogBuilder.positiveText(R.string.btn_next_level);
            }

            dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    resetForNextLevel(nextLevelFinal);
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    resetForReplay();
                }

            });

            MaterialDialog dialog = dialogBuilder.build();

            String primaryText = getPrimaryText(starsNow);
            String secondaryText = getSecondaryText(starsNow, nextLevel, nextLevelWasLocked);

            dialog.show();

            // The visualiser fills the dialog's custom view after show, using the star count and
            // both texts.
            new TrainingResultsVisualisator(TrainingActivity.this, dialog.getCustomView(),
                    starsNow, primaryText, secondaryText).run();
        }

        /**
         * Zero stars give the too-low text. Otherwise, most-frequent mode with no next level gets
         * the last-level text, and a level unlocked just now gets the unlocked text; every other
         * case returns null.
         */
        private String getSecondaryText(int stars, Level nextLevel, boolean nextLevelWasLocked) {
            String text = null;

            if (stars == 0) {
                text = getResources().getString(R.string.result_too_low);
            } else {
                if (nextLevel == null) {
                    if (mGameType == GameType.MOST_FREQUENT) {
                        text = getResources().getString(R.string.result_last_level);
                    }
                } else if (nextLevelWasLocked) {
                    text = getResources().getString(R.string.result_level_unlocked);
                }
            }
            return text;
        }

        /**
         * Encouraging text for 0 to 3 stars; any other value gives null.
         */
        private String getPrimaryText(int stars) {
            String text;
            switch (stars) {
                case 3:
                    text = getResources().getString(R.string.result_uplift_stars_3);
                    break;
                case 2:
                    text = getResources().getString(R.string.result_uplift_stars_2);
                    break;
                case 1:
                    text = getResources().getString(R.string.result_uplift_stars_1);
                    break;
                case 0:
                    text = getResources().getString(R.string.result_uplift_stars_0);
                    break;
                default:
                    text = null;
                    break;
            }
            return text;
        }

        /**
         * Threshold ladder over the ratio constants: 1.0 gives 3, at least 0.85 gives 2, at least
         * 0.75 gives 1, and anything lower gives 0. A ratio of 0.8 therefore earns one star.
         */
        private int getStarsCurrent(float ratio) {
            int stars;
            if (ratio >= THREE_STARS_RATIO) {
                stars = 3;
            } else if (ratio >= TWO_STARS_RATIO) {
                stars = 2;
            } else if (ratio >= ONE_STAR_RATIO) {
                stars = 1;
            } else {
                stars = 0;
            }
            return stars;
        }

    }

}
