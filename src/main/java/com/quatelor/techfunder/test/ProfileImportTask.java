package com.quatelor.techfunder.test;

import android.os.AsyncTask;
import android.util.Log;

import com.quatelor.techfunder.core.ProfileLoader;
import com.quatelor.techfunder.core.Project;

/**
 * Profile import test for the ProfileLoader in params[0], which carries the platform and id set in
 * runStep.
 */
class ProfileImportTask extends AsyncTask<ProfileLoader, Void, Boolean> {

	private final TestActivity activity;

	ProfileImportTask(TestActivity activity) {
		super();
		this.activity = activity;
	}

		/**
	 * runs a test for TC profile Import
	 * @param params 0 - ProfileLoader holding the profile to import
	 * @return true if the test was successful
	 */

	 protected Boolean runProfileImport(ProfileLoader...params){

	Boolean result;

	activity.logMessage("Starting profile testing.", null);
	try {
		// A negative return value is treated as a failure code. Zero or more counts as success.
		int importReponse = Project.fetchProfile(params[0]);

		if (importReponse < 0){
			activity.logMessage("failed to import profile with error "+importReponse, null);
			result = false;
		}else{
			// A null key list throws here, and the catch turns that into a failure.
			activity.logMessage("profile name is "+params[0].getProfileName()+" with projects "+params[0].getProfileKeys().size(), null);
			result = true;
		}

	} catch (Exception e) {
		Log.e("TF-- TEST FAIL:", "profile import failed ", e);
		activity.logMessage(e.toString(), null);
		result = false;
	}
	        return result;
}

	/**
	 * resets the UI when a test case is finished
	 * @param result
	 */
	protected void finishTest(Boolean result) {
		activity.logMessage("##TEST CASE END", result);
		this.activity.nextStep();
	}


	@Override
	protected Boolean doInBackground(ProfileLoader... params) {
		return this.runProfileImport(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.finishTest(result);
	}
}
