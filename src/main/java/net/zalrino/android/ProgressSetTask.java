package net.zalrino.android;

class ProgressSetTask implements Runnable {
    final KeyStore holder;
    private final int progress;
    private final String message;

    ProgressSetTask(KeyStore keyStore, int value, String text) {
        holder = keyStore;
        progress = value;
        message = text;
    }

    @Override
    public void run() {
        try {
            holder.dialog.setProgress(progress);
            holder.dialog.setMessage(message);
        } catch (Exception ex) {
            AdLog.logErrorCode(ex.getMessage(), 86);
        }
    }
}
