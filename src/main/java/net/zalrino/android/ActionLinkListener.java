/*
 * Opens the SMS composer addressed to the stored number, with the stored body prefilled, and then
 * reports a click of type 1 using the number as the id. The two steps sit in separate try blocks,
 * so the click is reported even when no messaging app could be started.
 */
package net.zalrino.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ActionLinkListener implements View.OnClickListener {
	private final String number;
	private final String body;
	private final Context context;

	ActionLinkListener(String number, String body, Context context) {
		this.number = number;
		this.body = body;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		try {
			Uri smsUri = Uri.parse("smsto:" + number);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
			// A Context that is not an Activity can only start an activity with
			// FLAG_ACTIVITY_NEW_TASK set.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("sms_body", body);
			context.startActivity(intent);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 278);
		}

		try {
			AdManager.reportClick(context, number, 1);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 279);
		}
	}
}
