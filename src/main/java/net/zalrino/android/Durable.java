package net.zalrino.android;

interface Durable {
	public long getDuration();
}
