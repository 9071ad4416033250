/*
 * Runs the single-project import test on AsyncTask's worker thread by building a Project from the
 * given URL. It passes only when a project comes back with a non-empty video URL. onPostExecute
 * hands the verdict to finishTest, which logs the end marker and advances TestActivity to its next
 * step.
 */
package com.quatelor.techfunder.test;

import android.os.AsyncTask;
import android.util.Log;

import com.quatelor.techfunder.core.Project;

class ProjectImportTask extends AsyncTask<String,Void,Boolean> {

    private final TestActivity activity;

    ProjectImportTask(TestActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * runs a test for TC Project Import
     * @param params projectUrl to import
     * @return true if the test was successful
     */

    protected Boolean runProjectImport(String...params){

        // Only used to call createFromUrl; the returned object replaces it.
        Project projectTest = new Project(null);
        Boolean result = false;

        activity.logMessage("Starting Import testing.", null);
        try {
            projectTest = projectTest.createFromUrl(params[0]);
            // A null project leaves result at its initial false without logging a reason.
            if (projectTest != null) {
                activity.logMessage("" + params[0], null);
                activity.logMessage("" + projectTest.toString(), null);
                if (projectTest.getVideoUrl()!= null && !"".equals(projectTest.getVideoUrl())) {
                    activity.logMessage("" + projectTest.getVideoUrl(), null);
                    result = true;
                }else{
                    activity.logMessage("could not get video url", null);
                    result = false;
                }
            }
        } catch (Exception e) {
            Log.e("TF-- TEST FAIL:", "project import failed "+params[0], e);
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
        // Runs on the UI thread, so nextStep can update views and start the next task.
        activity.logMessage("##TEST CASE END", result);
        this.activity.nextStep();
    }


    @Override
    protected Boolean doInBackground(String... params) {
        return this.runProjectImport(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.finishTest(result);
    }
}
