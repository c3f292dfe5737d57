package net.zalrino.android;

import android.graphics.Bitmap;

class FrameHolder {
	Bitmap bitmap;
	int delay;
	 final GifDecoder owner;

	FrameHolder(GifDecoder decoder,Bitmap bitmap, int delay) {
		this.owner = decoder;		
		this.bitmap = bitmap;
		this.delay = delay;
	}
}
