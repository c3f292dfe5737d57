/*
 * On click, reads the search field of its SearchBar. When the text is non-empty, it URL-encodes
 * the text, appends it to the bar's base url and opens the result with an ACTION_VIEW intent, then
 * reports the click through AdManager with the bar's searchId.
 */
package net.zalrino.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 
 * 
 * A click listener that invokes a navigation to a search URL
 */
class UrlClickListener implements View.OnClickListener {
	final SearchBar linkView;

	UrlClickListener(SearchBar linkView) {

		this.linkView = linkView;
	}

	@Override
	public void onClick(View view) {
		String base = linkView.url;
		String text = linkView.searchField.getText().toString();

		// Empty input does nothing: no navigation and no click report.
		if (!text.equals("")) {
			text = AdUrlBuilder.urlEncode(text);

			// Build url now
			StringBuilder build = new StringBuilder();
			build.append(base);
			build.append(text);
			String url = build.toString();
			if (url != null) {
				// Send intent
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NEW_TASK lets startActivity succeed even when the bar's context is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				linkView.getContext().startActivity(intent);

				try {
					// Send feed
					AdManager.reportClick(linkView.getContext(), linkView.searchId, 5);
				} catch (Exception e) {
				    AdLog.logError(e.getMessage());
				}
			}
		}
	}

}
