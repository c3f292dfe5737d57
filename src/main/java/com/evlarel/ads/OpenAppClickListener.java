/*
 * Open button of the already-installed dialog. It asks the PackageManager for the package's launch
 * intent and starts it. getLaunchIntentForPackage returns null when the package is not installed
 * or has no launcher activity.
 */
package com.evlarel.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class OpenAppClickListener implements DialogInterface.OnClickListener {
	OpenAppClickListener(AdsOffersWebViewClient client, String packageName) {
		this.client = client;
		this.packageName = packageName;
	}
	
	final AdsOffersWebViewClient client;
	private final String packageName;

	@Override
	public final void onClick(DialogInterface dialog, final int which) {
		Intent launchIntent = this.client.offersView.context.getPackageManager()
				.getLaunchIntentForPackage(packageName);

		// A null intent gets a short toast and an early return instead of a startActivity call.
		if (launchIntent == null) {
			Toast.makeText(this.client.offersView.context, "无法打开！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		this.client.offersView.context.startActivity(launchIntent);
	}

}
