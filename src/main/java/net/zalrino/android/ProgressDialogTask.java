package net.zalrino.android;

import android.app.ProgressDialog;

class ProgressDialogTask implements Runnable {
    final KeyStore holder;
    private final String title;
    private final String buttonLabel;

    ProgressDialogTask(KeyStore keyStore, String t, String l) {
        holder = keyStore;
        title = t;
        buttonLabel = l;
    }

    @Override
    public void run() {
        try {
            holder.dialog = new ProgressDialog(holder.context);
            holder.dialog.setTitle(title);
            holder.dialog.setMessage("正在加载");
            holder.dialog.setIndeterminate(false);
            holder.dialog.setCancelable(false);
            holder.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            holder.dialog.setButton(buttonLabel, new CancelClickListener());
            holder.dialog.show();
        } catch (Exception ex) {
            AdLog.logErrorCode(ex.getMessage(), 199);
        }
    }
}
