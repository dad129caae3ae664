/*
 * Runs blocking HTTP GETs that return the whole body only on a 200 answer, and keeps each open
 * connection in a shared set so that another thread can disconnect all of them through
 * cancelAllConnections. A connection stays in the set only while fetchBytes runs: it is added
 * before the response is awaited and removed in a finally block, whatever the outcome.
 */
package privetix.utils.android.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import privetix.utils.android.Logger;
import privetix.utils.java.FileUtils;

/**
 * Blocking HTTP GETs for the data providers; call them off the main thread.
 */
public class NetworkDataProvider {

	private static final int TIMEOUT_MS = 15000;

	private static Logger logger = new Logger(NetworkDataProvider.class, false);

	private final Set<HttpURLConnection> mConnections = new HashSet<>();

	public static void initLogger(boolean devMode) {
		logger = new Logger(NetworkDataProvider.class, devMode);
	}

	/**
	 * @throws IOException when the server can't be reached or answers other than 200 OK
	 */
	public byte[] fetchBytes(String url) throws IOException {
		logger.d("GET " + url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		// The connection is registered before getResponseCode blocks, so a cancel from another
		// thread can reach it during the wait.
		synchronized (mConnections) {
			mConnections.add(connection);
		}
		try {
			int responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + responseCode + " from " + url);
			}
			InputStream is = connection.getInputStream();
			try {
				return FileUtils.inputStreamToBytes(is);
			} finally {
				is.close();
			}
		} finally {
			synchronized (mConnections) {
				mConnections.remove(connection);
			}
			connection.disconnect();
		}
	}

	/**
	 * Decodes the body as UTF-8, whatever charset the server declares.
	 */
	public String fetchString(String url) throws IOException {
		return new String(fetchBytes(url), "UTF-8");
	}

	public void cancelAllConnections() {
		synchronized (mConnections) {
			for (HttpURLConnection connection : new ArrayList<>(mConnections)) {
				logger.d("cancelling " + connection.getURL());
				connection.disconnect();
			}
			mConnections.clear();
		}
	}
}
