/*
 * Gives a RecyclerView level cards for a window of level ids around the active level stored in
 * preferences. The window is computed once, in the constructor. Each bind loads the Level for the
 * id at that position from the database helper and passes it to the view holder, which also gets
 * the shared fragment handler.
 */
package privetix.derdiedas.data.frequentWords;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import privetix.derdiedas.LevelListFragmentHandler;
import privetix.derdiedas.R;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.Level;
import privetix.derdiedas.data.PreferenciesHelper;

public class FrequentWordsLevelAdapter extends RecyclerView.Adapter<FrequentWordsLevelViewholder> {

    private final Context mContext;
    private final DatabaseHelper mDbHelper;
    private final LevelListFragmentHandler mFragmentHandler;

    private final List<Integer> levelsList;

    public FrequentWordsLevelAdapter(Context context, LevelListFragmentHandler fragmentHandler) {
        mContext = context;
        mDbHelper = new DatabaseHelper(context);
        mFragmentHandler = fragmentHandler;
        levelsList = initLevelsList();
    }

    private List<Integer> initLevelsList() {
        List<Integer> result = new ArrayList<>();
        PreferenciesHelper prefHelper = new PreferenciesHelper(mContext);
        int activeLevelId = prefHelper.getActiveLevelId();
        Resources res = mContext.getResources();
        int levelsBefore = res.getInteger(R.integer.levels_visible_before_current);
        int levelsAfter = res.getInteger(R.integer.levels_visible_after_current);
        // Clamps the window to valid ids: with active id 1, 3 levels before, 2 after and 10
        // levels, start is max(0, -2) = 0 and end is min(9, 3) = 3, giving ids 0 to 3.
        int startLevel = Math.max(0, activeLevelId - levelsBefore);
        int endLevel = Math.min(mDbHelper.getLevelsCount() - 1, activeLevelId + levelsAfter);

        // If the database has no levels, endLevel is -1 and the list stays empty, so the adapter
        // shows nothing.
        for(int i = startLevel; i <= endLevel; i++) {
            result.add(i);
        }

        return result;
    }

    @Override
    public FrequentWordsLevelViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frequent_words_level, parent, false);
        return new FrequentWordsLevelViewholder(mContext, root, mFragmentHandler);
    }

    @Override
    public void onBindViewHolder(FrequentWordsLevelViewholder holder, int position) {
        // The database helper is queried on every bind, including when a card scrolls back into
        // view.
        Level level = mDbHelper.getLevel(levelsList.get(position));
        holder.bind(level);
    }

    @Override
    public int getItemCount() {
        return levelsList.size();
    }
}
