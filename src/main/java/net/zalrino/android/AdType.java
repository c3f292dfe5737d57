package net.zalrino.android;

enum AdType {
	TextAd, ImageAd, IconAd, GifAd
}
