/*
 * Points the inherited word screen's web view at the translation site's page for the word. The
 * target language comes from preferences, or from the resource default when none is set.
 * JavaScript is switched on after the base onCreate has run.
 */
package privetix.derdiedas.act;

import android.net.Uri;
import android.os.Bundle;

import privetix.derdiedas.R;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.utils.android.Logger;

/**
 * Google Translate's page translating the word from German into the translation language: the word
 * screen of WiktionaryActivity (banner, purchase, share) on another page.
 */
public class GoogleTranslateActivity extends WiktionaryActivity {

    private static final Logger sLogger = new Logger(GoogleTranslateActivity.class, false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected String buildUrl() {
        String langTo = new PreferenciesHelper(this.getApplicationContext()).getGtranslatleLangTo();
        if (langTo == null) {
            langTo = getResources().getString(R.string.pref_granslate_lang_to_default);
        }
        // For Haus with target en, the query is ?sl=de&tl=en&text=Haus&op=translate; Uri.encode
        // escapes spaces and umlauts.
        final String url = "https://translate.google.com/?sl=de&tl=" + langTo
                + "&text=" + Uri.encode(word) + "&op=translate";
        sLogger.i(url);
        return url;
    }

    @Override
    protected String buildShareableUrl() {
        // The shared link is the same page that is shown.
        return buildUrl();
    }
}
