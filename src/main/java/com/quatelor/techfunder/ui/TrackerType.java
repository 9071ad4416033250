package com.quatelor.techfunder.ui;

/** event logging for google analytics
 */
public enum TrackerType { 
	/**
	 * Key passed to getTracker; the listeners here all pass APP_TRACKER.
	 */
	APP_TRACKER,
	GLOBAL_TRACKER,
	E_COMMERCE_TRACKER
}
