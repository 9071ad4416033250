/*
 * Runs the category-listing test for one PlatformProvider on AsyncTask's worker thread and reports
 * back on the UI thread. runTest fetches page 1 of the test category for each list type. Only if
 * all of those succeed does it fetch page 2 of the last type, which must be non-empty and must not
 * repeat the first item of page 1. onPostExecute passes the verdict to finishTest, which logs the
 * end marker and calls TestActivity.nextStep, so the next test starts only after this one
 * finishes.
 */
package com.quatelor.techfunder.test;

import android.os.AsyncTask;
import android.util.Log;

import com.quatelor.techfunder.core.ListType;
import com.quatelor.techfunder.core.PatreonSource;
import com.quatelor.techfunder.core.Platform;
import com.quatelor.techfunder.core.PlatformProvider;
import com.quatelor.techfunder.core.Project;

import java.util.ArrayList;

class CategoryImportTask extends AsyncTask<PlatformProvider,Void,Boolean> {

    private final TestActivity activity;

    CategoryImportTask(TestActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * runs a test for TC Category import
     * @param params 0 - PlatformProvider being tested
     * @return true if the test was successful
     */

    protected Boolean runTest( PlatformProvider...params){

        activity.logMessage("Starting Category Import testing.", null);
        Boolean result = true;
        // PatreonSource is tested with POPULAR alone, while other providers get all three types;
        // the last type in the array is the one reused for the page-two check.
        ListType[] reelTypeArray = new ListType[]{ListType.NEW,ListType.LAST,ListType.POPULAR};
        if (params[0] instanceof PatreonSource) {
            reelTypeArray = new ListType[]{ListType.POPULAR};
        }

        // Declared outside the loop so that afterwards it holds page 1 of the last type, the same
        // type that page two requests.
        ArrayList<Project> projectList = null;


        for (int i=0;i<reelTypeArray.length;i++){
            try {
                projectList = params[0].searchProjects(reelTypeArray[i],1, TestActivity.TEST_CATEGORY.toString());
                // A null list marks a failure but the loop continues, so every type is still tried
                // and logged.
                if(projectList == null){
                    activity.logMessage("failed to import "+reelTypeArray[i].toString(), null);
                    result = false;
                }else{
                    activity.logMessage("list size is"+projectList.size()+" for type "+reelTypeArray[i].toString(), null);
                }

            }catch (Exception e) {
                Log.e("TF-- TEST FAIL:", "category import failed ", e);
                activity.logMessage(e.toString(), null);
                result = false;
            }
        }

        // test loading from second page for unique type
        if (result) {
            try {
                ArrayList<Project> pageTwo = params[0].searchProjects(reelTypeArray[reelTypeArray.length-1], 2, TestActivity.TEST_CATEGORY.toString());
                if (pageTwo == null) {
                    activity.logMessage("error importing page 2", null);
                    result = false;
                } else if (pageTwo.size() == 0) {
                    activity.logMessage("page2 is empty", null);
                    result = false;
                } else {
                    activity.logMessage("page2 has items:"+pageTwo.size(), null);
                    // An empty page 1 makes get(0) throw, and the catch below turns that into a
                    // failure.
                    if (pageTwo.contains(projectList.get(0))) {
                        activity.logMessage("duplicated item found in page2", null);
                        result = false;
                    }
                }
            } catch (Exception e) {
                Log.e("TF-- TEST FAIL:", "category import failed ", e);
                activity.logMessage(e.toString(), null);
                result = false;
            }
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
    protected Boolean doInBackground(PlatformProvider... params) {
        return this.runTest( params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.finishTest(result);
    }
}
