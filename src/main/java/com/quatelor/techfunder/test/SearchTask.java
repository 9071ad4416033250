/*
 * Runs the search test for one PlatformProvider in the background, loading the SEARCH list for
 * TestActivity.SEARCH_QUERY. The test passes whenever a non-null list is returned and fails on
 * null or on any exception. The outcome is then logged on the UI thread and TestActivity moves to
 * its next step.
 */
package com.quatelor.techfunder.test;

import android.os.AsyncTask;
import android.util.Log;

import com.quatelor.techfunder.core.ListType;
import com.quatelor.techfunder.core.PlatformProvider;
import com.quatelor.techfunder.core.Project;

import java.util.ArrayList;

class SearchTask extends AsyncTask<PlatformProvider,Void,Boolean> {

    private final TestActivity activity;

    SearchTask(TestActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * runs a test for TC Search
     * @param params 0 - PlatformProvider being tested
     * @return true if the test was successful
     */

    protected Boolean runSearch(PlatformProvider...params){

        activity.logMessage("Starting Search testing.", null);
        Boolean result;
        try {

            ArrayList<Project> projectList  = params[0].loadList(ListType.SEARCH, TestActivity.SEARCH_QUERY.toString());
            if(projectList == null){
                activity.logMessage("failed to search", null);
                result = false;
            }else{
                // An empty result list still passes; only its size is logged.
                activity.logMessage("list size of search is "+projectList.size(), null);
                result = true;
            }

        } catch (Exception e) {
            Log.e("TF-- TEST FAIL:", "search failed ", e);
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
        // Called from onPostExecute on the UI thread; the pass or fail prefix comes from result,
        // and nextStep flushes the buffered log.
        activity.logMessage("##TEST CASE END", result);
        this.activity.nextStep();
    }


    @Override
    protected Boolean doInBackground(PlatformProvider... params) {
        return this.runSearch(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.finishTest(result);
    }
}
