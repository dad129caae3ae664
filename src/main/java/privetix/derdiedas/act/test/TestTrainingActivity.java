/*
 * A test screen showing one fixed word card with a banner ad below it. onCreate binds views
 * through ButterKnife, fills the card with fixed text and creates a BannerAdHelper around the
 * AdView. Pause, resume and destroy are forwarded to that helper. On each resume, the ads-disabled
 * preference decides whether the banner is resumed or destroyed, so a flag set on the remove-ads
 * test screen takes effect when this screen returns.
 */
package privetix.derdiedas.act.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import privetix.derdiedas.BannerAdHelper;
import privetix.derdiedas.R;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.utils.android.Logger;

public class TestTrainingActivity extends AppCompatActivity {
    private final static Logger sLogger = new Logger(TestTrainingActivity.class, false);
    
    @BindView(R.id.wordContainer)
    View mWordContainer;
    @BindView(R.id.article)
    TextView mArticle;
    @BindView(R.id.word)
    TextView mWord;
    @BindView(R.id.adView)
    AdView mAdView;
    
    private BannerAdHelper mBannerAdHelper;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_training);
        ButterKnife.bind(this);

        mWordContainer.setBackgroundResource(R.drawable.word_das);
        mArticle.setText("die ");
        mWord.setText("Strasse");

        // The helper is created only after binding, because it needs the bound AdView.
        mBannerAdHelper = new BannerAdHelper(mAdView);
        mBannerAdHelper.onCreate();
    }

    @Override
    protected void onPause() {
        // The banner is paused before the superclass pause, and destroyed before the superclass
        // destroy.
        mBannerAdHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        sLogger.d("onResume");
        super.onResume();
        // The preference is read on every resume rather than once in onCreate, so a change made on
        // another screen applies when this one comes back.
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            sLogger.d("onResume: ads disabled");
            mBannerAdHelper.onDestroy();
        } else {
            sLogger.d("onResume: ads enabled");
            mBannerAdHelper.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        mBannerAdHelper.onDestroy();
        super.onDestroy();
    }
}
