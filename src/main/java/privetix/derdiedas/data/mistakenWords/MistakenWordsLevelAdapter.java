/*
 * Feeds a RecyclerView with one card for each Level in a list the caller supplies. It inflates the
 * mistaken-words item layout and binds the level at each position.
 */
package privetix.derdiedas.data.mistakenWords;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import privetix.derdiedas.LevelListFragmentHandler;
import privetix.derdiedas.R;
import privetix.derdiedas.data.Level;

public class MistakenWordsLevelAdapter extends RecyclerView.Adapter<MistakenWordsLevelViewholder> {

    private final Context mContext;
    /**
     * The caller's list is stored by reference, not copied; changes to it appear only after the
     * adapter is notified.
     */
    private final List<Level> mLevels;
    private final LevelListFragmentHandler mFragmentHandler;

    public MistakenWordsLevelAdapter(Context context, List<Level> levels, LevelListFragmentHandler fragmentHandler) {
        mContext = context;
        mLevels = levels;
        mFragmentHandler = fragmentHandler;
    }

    @Override
    public MistakenWordsLevelViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mistaken_words_level, parent, false);
        // Every holder shares the adapter's context and fragment handler, and that handler's flag
        // blocks two launches at once.
        return new MistakenWordsLevelViewholder(mContext, root, mFragmentHandler);
    }

    @Override
    public void onBindViewHolder(MistakenWordsLevelViewholder holder, int position) {
        holder.bind(mLevels.get(position));
    }

    @Override
    public int getItemCount() {
        return mLevels.size();
    }
}
