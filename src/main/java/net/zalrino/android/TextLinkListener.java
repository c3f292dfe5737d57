/*
 * Opens the dialer with the stored number filled in; ACTION_DIAL does not place the call. It then
 * reports a click of type 0 using the number as the id. The two steps are in separate try blocks,
 * so the report happens even when dialing fails.
 */
package net.zalrino.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TextLinkListener implements View.OnClickListener {
    private final String number;
    private final Context context;

    TextLinkListener(String number, Context context) {
        this.number = number;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialIntent);
        } catch (Exception e) {
            AdLog.logErrorCode(e.getMessage(), 276);
        }

        try {
            AdManager.reportClick(context, number, 0);
        } catch (Exception e) {
            AdLog.logErrorCode(e.getMessage(), 277);
        }
    }
}
