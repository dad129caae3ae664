/*
 * Lists the N most mistaken words. N comes from the EXTRA_TOP intent extra and is put into the
 * title through the resource format string. The up button acts like back. On each resume a
 * non-cancelable help dialog appears until the user confirms it with OK; that confirmation is
 * stored, after which the dialog stops appearing.
 */
package privetix.derdiedas.act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import privetix.derdiedas.R;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.data.mistakenWords.list.MistakenWordsAdapter;
import privetix.utils.android.Logger;

/**
 * The top N mistaken words, the most mistaken first.
 */
public class TopMistakenListActivity extends AppCompatActivity {

    public static final String EXTRA_TOP = "top";

    private static final Logger sLogger = new Logger(TopMistakenListActivity.class, false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_mistaken_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra gives 0, which goes to both the title and the adapter.
        int top = getIntent().getIntExtra(EXTRA_TOP, 0);
        sLogger.d("top: " + top);
        setTitle(String.format(getResources().getString(R.string.title_activity_main_most_mistaken), top));

        RecyclerView list = (RecyclerView) findViewById(R.id.words);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MistakenWordsAdapter(this, top));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than onCreate, so the dialog comes back whenever the activity
        // resumes and OK has not yet been pressed.
        if (!new PreferenciesHelper(this).isHelpMistakenListRead()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.action_help)
                    .cancelable(false)
                    .positiveText(R.string.btn_ok)
                    .content(R.string.help_top_mistaken_list)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Stored only on the positive button. Together with cancelable(false),
                            // this means the help counts as read only after OK.
                            new PreferenciesHelper(TopMistakenListActivity.this).setHelpMistakenListRead();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, returning to whichever screen started this one.
        onBackPressed();
        return true;
    }
}
