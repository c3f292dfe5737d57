/*
 * Reports three fixed stages of a fetch to an optional listener: it passes 5 to onProgress, then
 * 25 and 15 to onProgressStep. A null listener is skipped, and exceptions thrown by the listener
 * are swallowed, so reporting cannot break the caller.
 */
package net.zalrino.android;

class ProgressReporter {
    final KeyStore host;

    ProgressReporter(KeyStore host) {
        this.host = host;
    }

    void showConnecting(AdEventListener listener) {
        try {
            if (listener != null) {
                listener.onProgress(5, "连接网络...");
            }
        } catch (Exception e) {
        }
    }

    void showReceiving(AdEventListener listener) {
        try {
            if (listener != null) {
                listener.onProgressStep(25, "正在接收数据...");
            }
        } catch (Exception e) {
        }
    }

    void showFinished(AdEventListener listener) {
        try {
            if (listener != null) {
                listener.onProgressStep(15, "接收数据完成...");
            }
        } catch (Exception e) {
        }
    }
}
