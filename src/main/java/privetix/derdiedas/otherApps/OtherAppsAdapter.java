/*
 * Feeds a RecyclerView with a list of other apps, one row each. The adapter inflates a row layout
 * for each new holder and hands it the stored context and provider. Binding passes the app at the
 * given position to the holder, and the item count comes straight from the list given at
 * construction.
 */
package privetix.derdiedas.otherApps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import privetix.derdiedas.R;
import privetix.utils.android.otherApps.OtherApp;
import privetix.utils.android.otherApps.OtherAppsProvider;

/**
 * Other Games Adapter.
 */
public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsViewHolder> {

	private Context mContext;

	private final List<OtherApp> otherGames;
	private OtherAppsProvider otherAppsProvider;


	/**
	 * The list reference is kept as given, so the count and bound items follow later changes to
	 * that list.
	 */
	public OtherAppsAdapter(Context context, List<OtherApp> otherGames, OtherAppsProvider otherGamesProvider) {
		mContext = context;
		this.otherGames = otherGames;
		this.otherAppsProvider = otherGamesProvider;
	}

	@Override
	public int getItemCount() {
		return otherGames.size();
	}

	@Override
	public void onBindViewHolder(OtherAppsViewHolder holder, int position) {
		holder.bind(otherGames.get(position));
	}

	@Override
	public OtherAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row to the parent itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_app, parent, false);
		OtherAppsViewHolder vh = new OtherAppsViewHolder(mContext, v, otherAppsProvider);
		return vh;
	}
}
