package net.zalrino.android;

class ProgressIncrementTask implements Runnable {
    final KeyStore holder;
    private final int increment;
    private final String message;

    ProgressIncrementTask(KeyStore keyStore, int step, String text) {
        holder = keyStore;
        increment = step;
        message = text;
    }

    @Override
    public void run() {
        try {
            final int oneIncrement = holder.dialog.getProgress() + increment;
            if (oneIncrement >= 0 && oneIncrement <= 100) {
                holder.dialog.setProgress(oneIncrement);
                holder.dialog.setMessage(message);
            }
        } catch (Exception ex) {
            AdLog.logErrorCode(ex.getMessage(), 87);
        }
    }
}
