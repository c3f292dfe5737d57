/*
 * Uninstall button of the already-installed dialog. It starts ACTION_DELETE for a "package:" URI,
 * and the system asks the user to confirm removal.
 */
package com.evlarel.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class UninstallClickListener implements DialogInterface.OnClickListener {
	UninstallClickListener(AdsOffersWebViewClient client, String packageName) {
		this.client = client;
		this.packageName = packageName;
	}
	
	final AdsOffersWebViewClient client;
	private final String packageName;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			Uri packageUri = Uri.parse("package:" + packageName);
			Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
			this.client.offersView.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this.client.offersView.context, "卸载失败，请重试。",
					Toast.LENGTH_SHORT).show();
		}

	}
}
