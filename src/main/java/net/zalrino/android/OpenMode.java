package net.zalrino.android;

enum OpenMode {
	OpenWithBrower, OpenWithPopupBox, OpenWithImage
}
