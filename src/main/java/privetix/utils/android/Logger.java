package privetix.utils.android;

import android.util.Log;

/**
 * Project logger, with Debug mode switch.
 * Forwards all logs to Android's Log.
 */
@SuppressWarnings("unused")
public class Logger {

	// prod params - used when app is not in dev mode (when mDevMode==false)
	private static boolean	productionVerbose,
							productionDebug,
							productionInfo,
							productionWarn,
							productionError,
							productionAssert;

	static {
		final int prodLogLevel = Log.WARN;
		setProductionLogLevel(prodLogLevel);
	}

	public static final void setProductionLogLevel(int prodLogLevel) {
		productionVerbose = prodLogLevel <= Log.VERBOSE;
		productionDebug   = prodLogLevel <= Log.DEBUG;
		productionInfo    = prodLogLevel <= Log.INFO;
		productionWarn    = prodLogLevel <= Log.WARN;
		productionError   = prodLogLevel <= Log.ERROR;
		productionAssert  = prodLogLevel <= Log.ASSERT;
	}

	private final String mTag;

	private final boolean mDevMode;

	/**
	 * @param loggerClass determines log TAG (simple class name of this class is used)
	 * @param devMode decides whether logs are written to the output in any mode or only if app is in "production" mode,
	 *                in which case, predefined static parameters decide if this log is written to the
	 *                log or not.
	 */
	public Logger(final Class<?> loggerClass, boolean devMode) {
		mTag = loggerClass.getSimpleName();
		mDevMode = devMode;
	}

	public Logger(final String tag, boolean devMode) {
		mTag = tag;
		mDevMode = devMode;
	}

	public void d(String msg) {
		if (productionDebug || mDevMode) {
			Log.d(mTag, msg);
		}
	}

	public void d(String msg, Throwable e) {
		if (productionDebug || mDevMode) {
			Log.d(mTag, msg, e);
		}
	}

	public void e(String msg) {
		if (productionError || mDevMode) {
			Log.e(mTag, msg);
		}
	}

	public void e(String msg, Throwable e) {
		if (productionError || mDevMode) {
			Log.e(mTag, msg, e);
		}
	}

	public void i(String msg) {
		if (productionInfo || mDevMode) {
			Log.i(mTag, msg);
		}
	}

	public void i(String msg, Throwable e) {
		if (productionInfo || mDevMode) {
			Log.i(mTag, msg, e);
		}
	}

	public void v(String msg) {
		if (productionVerbose || mDevMode) {
			Log.v(mTag, msg);
		}
	}

	public void v(String msg, Throwable e) {
		if (productionVerbose || mDevMode) {
			Log.v(mTag, msg, e);
		}
	}

	public void w(String msg) {
		if (productionWarn || mDevMode) {
			Log.w(mTag, msg);
		}
	}

	public void w(String msg, Throwable e) {
		if (productionWarn || mDevMode) {
			Log.w(mTag, msg, e);
		}
	}

	public void wtf(String msg) {
		if (productionAssert || mDevMode) {
			Log.wtf(mTag, msg);
		}
	}

	public void wtf(String msg, Throwable e) {
		if (productionAssert || mDevMode) {
			Log.wtf(mTag, msg, e);
		}
	}
}
