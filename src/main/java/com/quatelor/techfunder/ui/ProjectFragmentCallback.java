/*
 * Ends the Indiegogo wait the same way whether it finishes or is cancelled: enable the perks
 * button, then load home as a success.
 */
package com.quatelor.techfunder.ui;

class ProjectFragmentCallback implements WaitCallback {
    final ProjectFragment fragment;

    ProjectFragmentCallback(ProjectFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onWaitCancelled(){

        fragment.initPerksButton();
        fragment.homeFragment.loadProject(true);
    }

    @Override
    public void onWaitFinished(){

        fragment.initPerksButton();
        fragment.homeFragment.loadProject(true);
    }
}
