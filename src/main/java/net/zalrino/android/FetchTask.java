package net.zalrino.android;

class FetchTask implements Runnable {
    final AdContainerView loader;
    private final BannerAd request;

    FetchTask(AdContainerView loader, BannerAd request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            boolean success = loader.textAdView.bindAd(request);
            if (success) {
                loader.nextIndex = 1;
                loader.adData.showAd(loader);
            }
        } catch (Exception e) {
            AdLog.logError(e.getMessage());
        }
    }
}
