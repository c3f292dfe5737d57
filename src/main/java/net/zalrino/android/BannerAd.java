/*
 * Holds one ad's checked content, title, link, type, open mode and image or GIF source, built from
 * raw values by create() calling load().
 */
package net.zalrino.android;

import android.content.Context;
import android.graphics.Bitmap;

class BannerAd {
	private AdType adType;
	private OpenMode openMode;

	protected int adId;
	private String title = null;
	protected String content = null;
	protected String link = null;

	private Bitmap bitmap = null;
	private String gifPath = null;

	AdDetails details = null;
	boolean ready = false;
	boolean failed = false;

	public boolean valid = false;

	/**
	 * Defaults to a text ad opened in the browser until load() overrides them.
	 */
	BannerAd() {
		adType = AdType.TextAd;
		openMode = OpenMode.OpenWithBrower;
	}

	static BannerAd create(Context context, final int adId, final String content, final String title,
						  final String link, final String fileName, int adType, int openMode) {
		BannerAd adData = new BannerAd() ;
		adData.load(context, adId, content, title, link, fileName, adType, openMode) ;
		return adData ;
	}

	public String getTitle() {
		return title ;
	}

	AdType getAdType() {
		return adType;
	}

	/**
	 * Returns true once adId is positive and content is non-blank, even if the type step later
	 * clears valid, so ret and valid can disagree.
	 */
	boolean load(Context context, final int adId, final String content, final String title,
				 final String link, final String fileName, int adType, int openMode) {
		boolean ret = false;
		try {
			String filename = "";
			// The do-while(false) lets each failed check break straight to the return.
			do {
				if (adId <= 0) {
					AdLog.logInfo("ad data error.");
					ret = false;
					break;
				}

				if (content == null) {
					AdLog.logInfo("ad data error...");
					ret = false;
					break;
				}

				if (content.trim().equals("")) {
					AdLog.logInfo("ad data error....");
					ret = false;
					break;
				}

				// valid is set before the type switch so an image or GIF failure can clear it.
				this.valid = true;

				this.adId = adId;
				this.content = content.trim();
				filename = fileName == null ? "" : fileName.trim();
				this.title = title == null ? "" : title.trim();
				this.link = link == null ? "" : link.trim();

				// Unknown codes, such as 0 or 7, fall back to the browser mode.
				switch (openMode) {
					case 1:
						this.openMode = OpenMode.OpenWithBrower;
						break;
					case 2:
						this.openMode = OpenMode.OpenWithPopupBox;
						break;
					case 3:
						this.openMode = OpenMode.OpenWithImage;
						break;
					default:
						this.openMode = OpenMode.OpenWithBrower;
						break;
				}

				// Codes 1 to 4 map to text, image, icon and GIF, and any other value becomes text.
				switch (adType) {
					case 1:
						this.adType = AdType.TextAd;
						break;
					case 2:
						this.adType = AdType.ImageAd;
						try {
							bitmap = ResourceCache.loadBitmap(context, filename);
						}
						catch (Exception e) {
							valid = false;
							AdLog.logErrorCode(e.getMessage(), 320);
						}
						break;
					// An icon ad falls back to TextAd when the fetch throws or returns null and
					// stays valid, unlike an image ad, which keeps ImageAd and clears valid.
					case 3:
						this.adType = AdType.IconAd;
						try {
							bitmap = ResourceCache.fetchBitmap(context, filename);
						}
						catch (Exception ex) {
							this.adType = AdType.TextAd;
							AdLog.logErrorCode(ex.getMessage(), 321);
						}
						if (bitmap == null) {
							this.adType = AdType.TextAd;
						}
						break;
					case 4:
						this.adType = AdType.GifAd;
						// Needs a non-empty trimmed name, so a fileName of "  " trims to "" and
						// marks the ad invalid.
						if (!filename.equals("")) {
							this.gifPath = filename;
						} else {
							valid = false;
						}
						break;
					default:
						this.adType = AdType.TextAd;
						break;
				}

				ret = true;
			} while (false);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 92);
			ret = false;
		}

		return ret;
	}

	OpenMode getOpenMode() {
		return openMode;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	String getContent() {
		return content;
	}

	/**
	 * Delegates to Object, so equality is identity.
	 */
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	int getAdId() {
		return adId;
	}

	String getLink() {
		return this.link;
	}

	String getGifPath() {
		return this.gifPath;
	};

}
