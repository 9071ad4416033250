/*
 * Imports a Project from a URL on a background thread and applies it on the UI thread. A non-null
 * result becomes the application data model and enables the perks button. homeFragment is told
 * whether the import succeeded.
 */
package com.quatelor.techfunder.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.quatelor.techfunder.core.Project;

class ProjectImportTask extends AsyncTask{
    final ProjectFragment fragment;

    ProjectImportTask(ProjectFragment fragment){
        this.fragment=fragment;
    }

    protected Project importProject(String... urls){
        Project project=null;

        // Only the first URL is used. No URL, or an exception from createFromUrl, leaves project
        // null; exceptions are logged together with the URL.
        if (urls.length >= 1) {
            Project projectImport = new Project(null);
            try{
                project = projectImport.createFromUrl(urls[0]);
            } catch(Exception e) {
                Log.e("TF-project","project import failed" + urls[0],e);
            }
        }

        return project;
    }

    protected void applyProject(Project project){
        QuatelorClass vc = (QuatelorClass)fragment.context;

        if (project != null) {
            // Stored before loadProject runs, so home reads the imported project.
            vc.setDataModel(project);
            fragment.initPerksButton();
        }
        // Runs even on failure, passing false.
        fragment.homeFragment.loadProject((project != null));

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return importProject((String[])params);
    }

    @Override
    protected void onPostExecute(Object result){
        applyProject((Project)result);
    }
}
