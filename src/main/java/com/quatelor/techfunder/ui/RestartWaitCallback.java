/*
 * Wait-task callback used on restart; both outcomes of the wait end in the same notifyLoadDone
 * call, so a cancelled wait counts as done.
 */
package com.quatelor.techfunder.ui;

class RestartWaitCallback implements WaitCallback {
	
	final TechFunderMainActivity activity;
	final QuatelorClass app;
	
	RestartWaitCallback(TechFunderMainActivity activity, QuatelorClass app) {
		this.activity = activity;
		this.app = app;
	}


	@Override
	public void onWaitCancelled() {
		app.notifyLoadDone();
	}

	@Override
	public void onWaitFinished() {
		app.notifyLoadDone();
	}
}
