/*
 * Builds the "most mistaken" tab. In the background it first recomputes the precomputed
 * mistaken-words table when a preference flag asks for it, and clears the flag afterwards. It then
 * turns the count of precomputed words into levels with tops of 10, 20, 30 and so on, up to the
 * count, and hands them to an adapter that is attached on the main thread. Like the frequent tab,
 * the fragment holds the flag that stops the items from opening two activities at once.
 */
package privetix.derdiedas;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.Level;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.data.mistakenWords.MistakenDbUpdater;
import privetix.derdiedas.data.mistakenWords.MistakenWordsLevelAdapter;
import privetix.utils.android.Logger;

/**
 * Tab "most mistaken": a level for each step of words the mistaken table can fill.
 */
public class MistakenWordsLevelsFragment extends Fragment implements LevelListFragmentHandler {

    private static final Logger sLogger = new Logger(MistakenWordsLevelsFragment.class, false);

    /**
     * The value handed to recomputeAndUpdateDb on every recompute.
     */
    private static final int MIN_WRONG_ANSWERS = 1;
    private static final int WORDS_PER_LEVEL_STEP = 10;

    private RecyclerView mList;
    private boolean mOpeningNewActivity = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new RecyclerView(getActivity());
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadLevels();
        return mList;
    }

    // AsyncTask's serial executor runs this after DataInitializationFragment's task: the words exist by then
    private void loadLevels() {
        final Context context = getActivity();
        new AsyncTask<Void, Void, MistakenWordsLevelAdapter>() {
            @Override
            protected MistakenWordsLevelAdapter doInBackground(Void... params) {
                PreferenciesHelper prefHelper = new PreferenciesHelper(context);
                if (prefHelper.isNeedToRecomputeMistaken()) {
                    sLogger.i("recomputing mistaken words");
                    new MistakenDbUpdater(context).recomputeAndUpdateDb(MIN_WRONG_ANSWERS);
                    // Cleared only after the update returns, so if the update throws, the flag
                    // stays set and the next load recomputes again.
                    prefHelper.setNeedToRecomputeMistaken(false);
                }

                int mistakenCount = new DatabaseHelper(context).getMistakenPrecomputedCount();
                List<Level> levels = new ArrayList<>();
                // Only full steps become levels. With 27 precomputed words the loop yields tops 10
                // and 20, and the remaining 7 words get no level. With fewer than 10 words the
                // list is empty.
                for (int top = WORDS_PER_LEVEL_STEP; top <= mistakenCount; top += WORDS_PER_LEVEL_STEP) {
                    levels.add(new Level(top, top, false, 0));
                }
                return new MistakenWordsLevelAdapter(context, levels, MistakenWordsLevelsFragment.this);
            }

            @Override
            protected void onPostExecute(MistakenWordsLevelAdapter adapter) {
                sLogger.d("levels loaded: " + adapter.getItemCount());
                mList.setAdapter(adapter);
            }
        }.execute();
    }

    @Override
    public boolean isOpeningNewActivity() {
        return mOpeningNewActivity;
    }

    @Override
    public void setOpeningNewActivity(boolean openingNewActivity) {
        mOpeningNewActivity = openingNewActivity;
    }
}
