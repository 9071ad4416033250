/*
 * Hooks that WaitTask calls when its wait ends normally or is cancelled.
 */
package com.quatelor.techfunder.ui;

public interface WaitCallback {
	public void onWaitFinished();
	
	public void onWaitCancelled();
}
