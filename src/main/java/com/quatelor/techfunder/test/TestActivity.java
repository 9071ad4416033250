/*
 * Drives a fixed sequence of twelve network tests, one at a time, and shows their log and progress
 * on screen. onCreate starts step 1, and runStep launches the AsyncTask for the current step. Each
 * task's onPostExecute calls nextStep, which flushes the log, advances currentStep and runs the
 * next step until the sequence ends. Messages from logMessage accumulate in logBuffer and only
 * reach resultView when nextStep flushes them, so a step's output appears once that step finishes.
 */
package com.quatelor.techfunder.test;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Category;
import com.quatelor.techfunder.core.IndiegogoImporter;
import com.quatelor.techfunder.core.KickstarterImporter;
import com.quatelor.techfunder.core.PatreonSource;
import com.quatelor.techfunder.core.Platform;
import com.quatelor.techfunder.core.ProfileLoader;

/**
 * main test activity
 */
public class TestActivity extends Activity {

	protected static final String SEARCH_QUERY = "watch";
	/**
	 * These profile ids are handed to each ProfileLoader through setUserId in runStep.
	 */
	protected static final String INDIEGOGO_PROFILE_ID = "3905533";
	protected static final String KICKSTARTER_PROFILE_ID = "1449769638";
	protected static final String PATREON_PROFILE_ID = "77440";

	private static final int MAX_PROGRESS = 100;

	private static final String TEST_PASS_PREFIX = "- TEST PASS:";
	private static final String TEST_FAIL_PREFIX = "- TEST FAIL:";

	private static final String KICKSTARTER_PROJECT_URL = "http://www.kickstarter.com/projects/137596013/phonedrone-ethos-a-whole-new-dimension-for-your-sm";
	private static final String INDIEGOGO_PROJECT_URL = "http://indiegogo.com/projects/meater-the-only-wire-free-smart-meat-thermometer";
	/**
	 * Shared with CategoryImportTask, which passes its toString() as the category.
	 */
	protected static final Category TEST_CATEGORY = Category.TECHNOLOGY;
	private static final String PATREON_PAGE_URL = "https://www.patreon.com/examplecreator";

	private int currentStep;
	/**
	 * Must equal the highest case in runStep: a step with no case starts no task, so nothing would
	 * call nextStep and the sequence would stall. It also scales the progress bar.
	 */
	private int stepCount=12;
	private TextView resultView;
	private String logBuffer = "";
	private ProgressBar progressBar;


	/**
	 * Each flush adds the buffer after a newline, which separates each step's block from the
	 * previous one.
	 */
	private void flushLog() {
		this.resultView.append("\n" + this.logBuffer);
		this.logBuffer = "";
	}

	/**
	 * runs the current test step
	 */
	protected void runStep() {

		// Progress reflects completed steps in integer arithmetic: step 1 shows 0, step 4 shows
		// 3*100/12 = 25, and step 12 shows 1100/12 = 91, so 100 is never set.
		this.progressBar.setProgress((currentStep - 1) * MAX_PROGRESS / stepCount);

		// Each case starts exactly one task, and only that task's completion advances the
		// sequence.
		switch (this.currentStep) {
			case 1:
				logMessage("Starting Kickstarter project import", null);
				new ProjectImportTask(this)
						.execute(this.KICKSTARTER_PROJECT_URL);
				break;
			case 2:
				logMessage("Starting Indiegogo project import", null);
				new ProjectImportTask(this)
						.execute(this.INDIEGOGO_PROJECT_URL);
				break;

			case 3:
				logMessage("Starting Indiegogo category project import", null);
				new CategoryImportTask(this).execute(new IndiegogoImporter());
				break;
			case 4:
				logMessage("Starting Kickstarter category project import", null);
				new CategoryImportTask(this).execute(new KickstarterImporter());
				break;

			case 5:
				logMessage("Starting Indiegogo search", null);
				new SearchTask(this).execute(new IndiegogoImporter());
				break;
			case 6:
				logMessage("Starting Kickstarter search", null);
				new SearchTask(this).execute(new KickstarterImporter());
				break;


			case 7:
				logMessage("Starting Indiegogo profile import", null);
				ProfileLoader indiegogoLoader = new ProfileLoader();
				indiegogoLoader.setUserId(this.INDIEGOGO_PROFILE_ID);
				indiegogoLoader.setPlatform(Platform.INDIEGOGO.toString());

				new ProfileImportTask(this).execute(indiegogoLoader);
				break;

			case 8:
				logMessage("Starting Kickstarter profile import", null);
				ProfileLoader kickstarterLoader = new ProfileLoader();
				kickstarterLoader.setUserId(this.KICKSTARTER_PROFILE_ID);
				kickstarterLoader.setPlatform(Platform.KICKSTARTER.toString());

				new ProfileImportTask(this).execute(kickstarterLoader);
				break;

			case 9:
				logMessage("Starting Patreon profile import", null);
				ProfileLoader patreonLoader = new ProfileLoader();
				patreonLoader.setUserId(this.PATREON_PROFILE_ID);
				patreonLoader.setPlatform(Platform.PATREON.toString());

				new ProfileImportTask(this).execute(patreonLoader);
				break;

			case 10:
				logMessage("Starting Patreon category project import", null);
				new CategoryImportTask(this).execute(new PatreonSource());
				break;
			case 11:
				logMessage("Starting Patreon search", null);
				new SearchTask(this).execute(new PatreonSource());
				break;
			case 12:
				logMessage("Starting Patreon project import", null);
				new ProjectImportTask(this).execute(this.PATREON_PAGE_URL);
				break;

		}
	}

	/**
	 * generic log method
	 * @param msgText
	 * @param testResult
	 */
	protected void logMessage(CharSequence msgText, Boolean testResult) {
		// The prefix is "TESTING -I:" for null, or "TESTING -" followed by the pass or fail prefix
		// for true or false; each message ends with a newline.
		String prefix = "TESTING -";
		if (testResult != null) {
			if (testResult) {
				prefix += this.TEST_PASS_PREFIX;
			} else {
				prefix += this.TEST_FAIL_PREFIX;
			}
		}else {
			prefix+="I:";
		}

		this.logBuffer += prefix + msgText + "\n";
	}

	/**
	 * sets the controller to the nextStep event
	 */
	protected void nextStep() {
		this.flushLog();
		this.currentStep++;
		// After the last step the counter wraps to 1 and the bar resets, but runStep is not
		// called, so the sequence does not restart by itself.
		if (this.currentStep > stepCount) {
			logMessage("Testing completed", null);
			this.flushLog();
			this.currentStep = 1;
			this.progressBar.setProgress(0);
		}else{
			this.runStep();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tftestview);
		this.resultView = (TextView) findViewById(R.id.testText);
		this.resultView.setMovementMethod(new ScrollingMovementMethod());
		this.progressBar = (ProgressBar) findViewById(R.id.testprogressBar);

		this.progressBar.setMax(MAX_PROGRESS);
		// Steps count from 1, matching the first case in runStep.
		this.currentStep = 1;
		this.runStep();

	}


}
