/*
 * RecyclerView adapter that shows one row per scored word; it also holds the SortType keys that
 * the provider sorts by.
 */
package privetix.derdiedas.answersData;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import privetix.derdiedas.R;

public class WordAnswersWithDervidedDataAdapter extends RecyclerView.Adapter<WordAnswersWithDervidedDataViewholder> {
    private final Context mContext;
    /**
     * Kept as the caller's list reference, not a copy, so sorting that list in place changes what
     * later binds show, and getItemCount reads its size live.
     */
    private final List<WordAnswersWithDervidedData> mData;

    public enum SortType {
        CORRECT_COUNT,
        WRONG_COUNT,
        CORRECT_RATIO,
        WRONG_RATIO,
        NORMALIZED
    }

    public WordAnswersWithDervidedDataAdapter(Context context, List<WordAnswersWithDervidedData> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public WordAnswersWithDervidedDataViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_word_answers_with_derived_data, parent, false);
        WordAnswersWithDervidedDataViewholder vh = new WordAnswersWithDervidedDataViewholder(mContext, v);
        return vh;
    }

    @Override
    public void onBindViewHolder(WordAnswersWithDervidedDataViewholder holder, int position) {
        // The position is passed on so the row can show its 1-based rank.
        holder.bind(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
