package privetix.utils.android;

import android.os.AsyncTask;
import android.os.Build;

/**
 * Extension of AsyncTask which addresses AsyncTask serial, non-concurrent execution
 * on platforms >=DONUT<=HC.
 *
 * Use executeConcurrentIfPossible() instead of ordinary execute(Params... params).
 */
public abstract class ConcurrentAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public final AsyncTask<Params, Progress, Result> executeConcurrentIfPossible(Params... params) {
		// Up to API 10 execute() already runs tasks in parallel; later, execute() is serial, so
		// the shared pool is used instead.
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ? execute(params) : executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}
}
