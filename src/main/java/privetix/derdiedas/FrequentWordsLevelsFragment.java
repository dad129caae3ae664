/*
 * Builds the "most frequent" tab as a bare RecyclerView whose adapter is created off the main
 * thread and attached once it is ready. The fragment is also the adapter's
 * LevelListFragmentHandler and holds the flag that keeps the level items from opening a second
 * activity while one is opening.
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

import privetix.derdiedas.data.frequentWords.FrequentWordsLevelAdapter;
import privetix.utils.android.Logger;

/**
 * Tab "most frequent": the levels around the active one.
 */
public class FrequentWordsLevelsFragment extends Fragment implements LevelListFragmentHandler {

    private static final Logger sLogger = new Logger(FrequentWordsLevelsFragment.class, false);

    private RecyclerView mList;
    /**
     * Starts false and changes only through setOpeningNewActivity.
     */
    private boolean mOpeningNewActivity = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new RecyclerView(getActivity());
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadLevels();
        return mList;
    }

    // AsyncTask's serial executor runs this after DataInitializationFragment's task: the levels exist by then
    private void loadLevels() {
        // Captured on the main thread, because getActivity can return null once the fragment is
        // detached while the task is still running in the background.
        final Context context = getActivity();
        new AsyncTask<Void, Void, FrequentWordsLevelAdapter>() {
            @Override
            protected FrequentWordsLevelAdapter doInBackground(Void... params) {
                return new FrequentWordsLevelAdapter(context, FrequentWordsLevelsFragment.this);
            }

            @Override
            protected void onPostExecute(FrequentWordsLevelAdapter adapter) {
                sLogger.d("levels loaded: " + adapter.getItemCount());
                // Until this runs the list has no adapter and shows nothing.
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
