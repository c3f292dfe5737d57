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
            holder.dialog.setButton(buttonLabel, new ProgressButtonListener(this));
            holder.dialog.show();
        } catch (Exception ex) {
            AdLog.logWithCode(ex.getMessage(), 199);
        }
    }
}
