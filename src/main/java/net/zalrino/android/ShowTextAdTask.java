/*
 * Runnable that binds a banner ad to the container's text view. Only when binding succeeds does it
 * set nextIndex to 1 and ask the container to show the loader. Failures are only logged.
 */
package net.zalrino.android;

class ShowTextAdTask implements Runnable {
    final AdContainerView loader;
    private final BannerAd request;

    ShowTextAdTask(AdContainerView loader, BannerAd request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            boolean success = loader.textAdView.bindAd(request);
            if (success) {
                loader.nextIndex = 1;
                loader.container.showAd(loader);
            }
        } catch (Exception e) {
            AdLog.logError(e.getMessage());
        }
    }
}
