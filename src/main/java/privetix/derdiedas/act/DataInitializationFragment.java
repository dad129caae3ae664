/*
 * Runs the database setup behind a progress view and hides that view when the setup is done.
 * onActivityCreated starts an AsyncTask unless one is already running or has finished. The task
 * loads words from a raw resource, builds the level table, and then stores a searchable form of
 * each word. Each phase is guarded by a preference flag that is set only after the phase succeeds.
 * Progress reaches onProgressUpdate as four integers, and any failure ends in a dialog that cannot
 * be cancelled, offering a retry or closing the activity.
 */
package privetix.derdiedas.act;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import privetix.derdiedas.GermanUtils;
import privetix.derdiedas.R;
import privetix.derdiedas.data.DatabaseHelper;
import privetix.derdiedas.data.Level;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.model.Word;
import privetix.utils.android.Logger;

public class DataInitializationFragment extends Fragment{

	private static final Logger logger = new Logger(DataInitializationFragment.class, false);

	/**
	 * Non-null only while a task is running; onPostExecute clears it on both success and failure.
	 */
	private AsyncTask<Void, Integer, Boolean> mTask = null;
	/**
	 * Set only after a successful run, so later calls to initOrUpdateDatabase just hide the view.
	 */
	private boolean mTaskFinished = false;
	private View mRootView;
	private ProgressBar mProgressbar;
	private TextView mInitializationPhaseIndicator;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.i("onCreateView");
		// Inflate the layout for this fragment
		View rootView =  inflater.inflate(R.layout.fragment_data_initialization, container, false);
		// Kept so the task can hide or re-show the whole progress layout, not just the bar.
		mRootView = rootView;
		mProgressbar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		mInitializationPhaseIndicator = (TextView) rootView.findViewById(R.id.initializationPhase);
		
		return rootView;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		logger.i("onActivityCreated");
		initOrUpdateDatabase();
	}

	/**
	 * There are three states: a finished task hides the view, no task starts one, and a running
	 * task is left alone so a second onActivityCreated does not start a parallel load.
	 */
	private void initOrUpdateDatabase(){
		if(mTaskFinished) {
			logger.i("task already finished");
			mRootView.setVisibility(View.GONE);
		} else if(mTask == null) {
			logger.i("creating and executing task");
			mTask = new InitializationTask();
			mTask.execute();
		} else {
			logger.i("task running already");
		}
	}
	
	
	private class InitializationTask extends AsyncTask<Void, Integer, Boolean>{

		/**
		 * Caps the number of lines read from the raw file, and is the word count that initLevels
		 * divides into levels.
		 */
		private static final int WORDS_TOTAL = 50000;
		private static final String FILE_NAME = "top50k";
		/**
		 * Batch size for inserts: 50000 words go in as 48 full batches of 1024 plus one batch of
		 * 848.
		 */
		private static final int BUFFER_SIZE = 1024;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressbar.setIndeterminate(true);
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			logger.i("InitializationTask: doInBackground");
			// Opens and closes the database once, even when both flags are already set and no
			// phase runs.
			new DatabaseHelper(getActivity()).getReadableDatabase().close();
			try {
				PreferenciesHelper pref = new PreferenciesHelper(getActivity());
				boolean wasInitialized = false;
				
				// A fresh setup runs words and levels as phases 1 and 2 of 3; the flag is written
				// only after both finish, so a failure part way through repeats both on the next
				// run.
				if(!pref.isDbInitialized()){
					logger.i("initializing database with static data");
					DatabaseHelper db = new DatabaseHelper(getActivity());

					initWords(db, 1, 3);
					initLevels(db, 2, 3);

					pref.setDbInitialized(true);
					wasInitialized = true;
					
					db.close();
				} 
				
				if(!pref.isSearchableWordsInitialized()){
					DatabaseHelper db = new DatabaseHelper(getActivity());
					
					// This is phase 3 of 3 after a fresh setup, and otherwise the only phase,
					// shown as "1 / 1".
					initSearchableWords(db, wasInitialized ? 3 : 1, wasInitialized ? 3: 1);
					
					pref.setSearchableWordsInitialized(true);
					db.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		
		private void initWords(DatabaseHelper db, int phaseNum, int phasesTotal) throws IOException{
			logger.i("initializing words");
			publishProgress(phasesTotal, phaseNum, WORDS_TOTAL, 0);
			long startTime = System.currentTimeMillis();
			db.deleteAllWords();
			
			int rawFileId = getResources().getIdentifier(FILE_NAME, "raw", getActivity().getPackageName());
			InputStream is = getResources().openRawResource(rawFileId);
			BufferedReader reader = null;
			
			try {
				reader = new BufferedReader(new InputStreamReader(is));
				int i = 0;
				String line = reader.readLine();
				List<Word> buffer = new ArrayList<Word>(BUFFER_SIZE);
				while(line != null && i < WORDS_TOTAL){
					// Each line is "word,article"; the word's id is its zero-based line index.
					String[] cols = line.split(",");
					
					Word w = new Word(i, cols[0], Word.Article.fromDbString(cols[1]));
					buffer.add(w);
					
					// Flushes at exactly BUFFER_SIZE and starts a fresh list; the leftover partial
					// batch is written after the loop.
					if(buffer.size() == BUFFER_SIZE) {
						db.insertWords(buffer);
						buffer = new ArrayList<Word>(BUFFER_SIZE);
					} 
					++i;
					line = reader.readLine();
					
					// Reports after the increment every 500 words, so the first update is at 500
					// and there are 100 updates for 50000 words.
					if(i % 500 == 0)
						publishProgress(phasesTotal, phaseNum, WORDS_TOTAL, i);
				}
				
				if(!buffer.isEmpty()){
					db.insertWords(buffer);
				}
				long time = System.currentTimeMillis() - startTime;
				logger.i("words initialized in " + time + " ms");
			} finally {
				if(reader != null)
					reader.close();
			}
		}
		
		
		private void initLevels(DatabaseHelper db, int phaseNum, int phasesTotal){
			logger.i("initializing levels");
			long startTime = System.currentTimeMillis();
			
			int lvlCounter = 0, 
					wordsPerLvlStep = 25, 
					wordCounter = 0,
					wordsTotal = WORDS_TOTAL;
			
			
			publishProgress(phasesTotal, phaseNum, wordsTotal, wordCounter);
			db.deletAllLevels();
			
			List<Level> levelList = new ArrayList<Level>();
			// Each level ends 25 words after the previous one: 50000 / 25 gives 2000 levels, ids 0
			// to 1999, with the last ending at 50000.
			while(wordCounter < wordsTotal) {
				wordCounter += wordsPerLvlStep;
				// Only the first level, which ends at word 25, starts unlocked.
				Boolean isLocked = wordCounter == wordsPerLvlStep ? false : true;
				
				Level l = new Level(lvlCounter, wordCounter, isLocked, 0);
				levelList.add(l);
				++lvlCounter;
				
				// Reports at 10000, 20000, ... 50000, which is five updates.
				if(wordCounter % 10000 == 0)
					publishProgress(phasesTotal, phaseNum, wordsTotal, wordCounter);
			}
		
			db.inserLevels(levelList);
			long time = System.currentTimeMillis() - startTime;
			logger.i("levels initialized in " + time + " ms");
		}
		
		
		private void initSearchableWords(DatabaseHelper db, int phaseNum, int phasesTotal){
			logger.i("initializing searchable words");
			long startTime = System.currentTimeMillis();
			db.deleteAllSearchableWords();
			// Reads back the words that are already stored, so the progress max is their actual
			// count rather than WORDS_TOTAL.
			List<String> words = db.getAllWords();
			publishProgress(phasesTotal, phaseNum, words.size(), 0);
			
			int bufferSize = BUFFER_SIZE;
			List<String[]> searchableWords = new ArrayList<String[]>(bufferSize);
						
			for(int i = 0; i < words.size(); ++i){			
				// The size check comes before the add, so a full batch is written on the next
				// iteration and the tail is written after the loop.
				if(searchableWords.size() == bufferSize){
					db.insertSearchableWords(searchableWords);
					searchableWords.clear();
				}
				
				final String wordWithUmlauts = words.get(i);
				// Pairs each stored spelling with the lower-cased result of
				// GermanUtils.removeUmlaut.
				final String wordWithoutUmlauts = GermanUtils.removeUmlaut(wordWithUmlauts).toLowerCase();
				
				String[] searchableWord = new String[]{wordWithUmlauts, wordWithoutUmlauts};
				searchableWords.add(searchableWord);
				
				// Also fires at i == 0, so the bar leaves its indeterminate state as soon as the
				// phase starts.
				if(i % 500 == 0)
					publishProgress(phasesTotal, phaseNum, words.size(), i);
			}
			
			if(!searchableWords.isEmpty()){
				db.insertSearchableWords(searchableWords);
			}
			
			long time = System.currentTimeMillis()  - startTime;
			logger.i("searchable words initialized in " + time + " ms");
		}
		
		
		private void runTestUpgrade(){
			int total = 100;
			for(int i = 1; i <= total; ++i) {
				// simulation of long lasting process
				busyWait(100);
				
				publishProgress(-1, -1, total, i);
			}
		}
		
		private void busyWait(int milis){
			try {
				Thread.sleep(milis);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
		}
		
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Values arrive as phases total, current phase, max and progress; for example, (3, 2,
			// 50000, 10000) shows "2 / 3" and a bar one fifth full.
			int initializationPhases = values[0],
					currentInitilizationPhase = values[1];

			mInitializationPhaseIndicator.setText(String.format("%d / %d", currentInitilizationPhase, initializationPhases));
			
			int max = values[2];
			// A max of -1 switches the bar back to indeterminate.
			if(max == -1) {
				mProgressbar.setIndeterminate(true);
			} else {
				mProgressbar.setIndeterminate(false);
				mProgressbar.setMax(max); 
				mProgressbar.setProgress(values[3]);
			}
		}
		
		@Override
		protected void onPostExecute(Boolean noError) {
			super.onPostExecute(noError);
			// Success hides the progress view for good and marks the fragment finished.
			if(noError) {
				mTask = null;
				mTaskFinished = true;
				mRootView.setVisibility(View.GONE);
			} else {
				mTask = null;
				// On failure mTask is cleared so a new task can start. The dialog cannot be
				// dismissed, so the user must pick Close, which finishes the activity, or Retry,
				// which shows the progress view again and reruns every phase whose flag is still
				// unset.
				new MaterialDialog.Builder(getActivity())
				.content(R.string.initializing_data_error)
				.cancelable(false)
				.neutralText(R.string.btn_close)
				.positiveText(R.string.btn_retry)
				.callback(new MaterialDialog.ButtonCallback(){
					@Override
					public void onNeutral(MaterialDialog dialog) {
						super.onNeutral(dialog);
						getActivity().finish();
					}

					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						mRootView.setVisibility(View.VISIBLE);
						mTask = new InitializationTask();
						mTask.execute();
					}
				}).show();
				
				mRootView.setVisibility(View.GONE);
			}
		}	
	}
}
