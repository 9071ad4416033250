/*
 * Wait-task callback that treats a finished wait and a cancelled wait alike, calling
 * notifyLoadDone on the secondary application object.
 */
package com.quatelor.techfunder.ui;

class AppWaitCallback implements WaitCallback {

	final QuatelorClass primary;
	final QuatelorClass secondary;
	
	AppWaitCallback(QuatelorClass primary, QuatelorClass secondary){
		this.primary = primary;
		this.secondary = secondary;
	}

	@Override
	public void onWaitCancelled() {
		secondary.notifyLoadDone();
	}

	@Override
	public void onWaitFinished() {
		secondary.notifyLoadDone();
	}
}
