/*
 * Dialog button listener that cancels the clicked dialog, so the dialog's own cancel handling runs
 * and no other action is taken.
 */
package com.quatelor.techfunder.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final TechFunderMainActivity activity;
	
	CancelDialogListener(TechFunderMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	};
}
