/*
 * Dialog button handler that cancels its dialog and logs any failure instead of throwing.
 */
package net.zalrino.android;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.cancel();
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 135);
		}
	}
}
