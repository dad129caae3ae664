package privetix.utils.android.otherApps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import privetix.utils.android.ConcurrentAsyncTask;
import privetix.utils.android.Logger;
import privetix.utils.android.net.NetworkDataProvider;

/**
 * Fetches the maker's other apps and their icons from the maker's server, off the main thread;
 * the handlers are called on the main thread.
 */
public class OtherAppsProvider {

	/** setting: address of the maker's apps server, e.g. http://host:port/ */
	public static final String KEY_SERVER_URL = "other_apps_server_url";

	private static Logger logger = new Logger(OtherAppsProvider.class, false);

	public interface Handler {
		void onSuccess(Object result);

		void onError(String description);
	}

	private final Context mContext;
	private final NetworkDataProvider mNetwork = new NetworkDataProvider();
	private final Set<FetchTask> mTasks = new HashSet<>();

	public OtherAppsProvider(Context context) {
		mContext = context;
	}

	public static void initLogger(boolean devMode) {
		logger = new Logger(OtherAppsProvider.class, devMode);
	}

	/**
	 * Hands a List&lt;OtherApp&gt; to the handler.
	 *
	 * @param appId the asking app
	 * @param excludeAskingApp whether the server leaves the asking app out of the list
	 */
	public void fetchAppListAsync(final String appId, final AppsCategory category, final boolean excludeAskingApp,
	                              Handler handler) {
		new FetchTask(handler) {
			@Override
			protected Object fetch() throws IOException, JSONException {
				String serverUrl = PreferenceManager.getDefaultSharedPreferences(mContext).getString(KEY_SERVER_URL, null);
				if (serverUrl == null) {
					throw new IOException("the apps server is not set (" + KEY_SERVER_URL + ")");
				}
				Uri.Builder url = Uri.parse(serverUrl).buildUpon().appendPath("apps")
						.appendQueryParameter("category", category.name());
				if (excludeAskingApp) {
					url.appendQueryParameter("exclude", appId);
				}
				JSONArray array = new JSONArray(mNetwork.fetchString(url.toString()));
				List<OtherApp> apps = new ArrayList<>(array.length());
				for (int i = 0; i < array.length(); i++) {
					JSONObject app = array.getJSONObject(i);
					apps.add(new OtherApp(app.getString("appId"), app.getString("name"),
							app.optString("description"), app.optString("iconUrl")));
				}
				return apps;
			}
		}.executeConcurrentIfPossible();
	}

	/**
	 * Hands the icon to the handler as a Bitmap of size x size pixels.
	 */
	public void fetchThumbnailAsync(final String url, final int size, Handler handler) {
		new FetchTask(handler) {
			@Override
			protected Object fetch() throws IOException {
				byte[] bytes = mNetwork.fetchBytes(url);
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if (bitmap == null) {
					throw new IOException("not an image: " + url);
				}
				return Bitmap.createScaledBitmap(bitmap, size, size, true);
			}
		}.executeConcurrentIfPossible();
	}

	/**
	 * Stops what is under way; its handlers are not called.
	 */
	public void cancelAllConnections() {
		synchronized (mTasks) {
			for (FetchTask task : mTasks) {
				task.cancel(false);
			}
			mTasks.clear();
		}
		mNetwork.cancelAllConnections();
	}

	private abstract class FetchTask extends ConcurrentAsyncTask<Void, Void, Object> {
		private final Handler mHandler;
		private String mError;

		FetchTask(Handler handler) {
			mHandler = handler;
			synchronized (mTasks) {
				mTasks.add(this);
			}
		}

		protected abstract Object fetch() throws IOException, JSONException;

		@Override
		protected Object doInBackground(Void... params) {
			try {
				return fetch();
			} catch (IOException | JSONException e) {
				logger.w("fetching failed", e);
				mError = e.toString();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			synchronized (mTasks) {
				mTasks.remove(this);
			}
			if (mError != null) {
				mHandler.onError(mError);
			} else {
				mHandler.onSuccess(result);
			}
		}
	}
}
