package net.zalrino.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

// Decodes every frame of a GIF (LZW, interlace, transparency, disposal) into bitmaps of the ad's size
class GifDecoder {
	ArrayList<FrameHolder> frames = new ArrayList<FrameHolder>();
	private int frameIndex = -1;
	private byte[] data;
	private int pos;

	void reset() {
		frames.clear();
		frameIndex = -1;
	}

	int getFrameCount() {
		return frames.size();
	}

	Bitmap nextFrame() {
		if (frames.isEmpty()) {
			return null;
		}
		frameIndex = (frameIndex + 1) % frames.size();
		return frames.get(frameIndex).bitmap;
	}

	int nextDelay() {
		if (frameIndex < 0 || frameIndex >= frames.size()) {
			return -1;
		}
		return frames.get(frameIndex).delay;
	}

	// Returns 0 when the GIF was read, 1 on a read error, 2 on a format error
	int read(InputStream stream, int width, int height) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = stream.read(buffer); n > 0; n = stream.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
			stream.close();
			data = bytes.toByteArray();
			pos = 0;
			if (data.length < 13 || !new String(data, 0, 3, "US-ASCII").equals("GIF")) {
				return 2;
			}
			pos = 6;
			int w = readShort();
			int h = readShort();
			int flags = readByte();
			pos += 2;
			int[] globalTable = (flags & 0x80) != 0 ? readColorTable(2 << (flags & 7)) : null;
			int[] canvas = new int[w * h];
			int[] saved = null;
			int delay = 100, transIndex = -1, dispose = 0;
			int lastDispose = 0, lx = 0, ly = 0, lw = 0, lh = 0;
			while (pos < data.length) {
				int code = readByte();
				if (code == 0x3B) {
					break;
				} else if (code == 0x21) {
					int label = readByte();
					if (label == 0xF9) {
						pos++;
						int packed = readByte();
						delay = readShort() * 10;
						int index = readByte();
						dispose = (packed >> 2) & 7;
						transIndex = (packed & 1) != 0 ? index : -1;
					}
					skipBlocks();
				} else if (code == 0x2C) {
					int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
					int packed = readByte();
					int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
					if (table == null) {
						return 2;
					}
					if (lastDispose == 2) {
						for (int y = ly; y < ly + lh && y < h; y++) {
							for (int x = lx; x < lx + lw && x < w; x++) {
								canvas[y * w + x] = 0;
							}
						}
					} else if (lastDispose == 3 && saved != null) {
						canvas = saved;
					}
					saved = dispose == 3 ? canvas.clone() : null;
					byte[] pixels = decodeImage(iw * ih);
					boolean interlaced = (packed & 0x40) != 0;
					for (int row = 0; row < ih; row++) {
						int y = iy + (interlaced ? interlacedRow(row, ih) : row);
						for (int x = 0; x < iw; x++) {
							int index = pixels[row * iw + x] & 0xff;
							if (index != transIndex && y < h && ix + x < w) {
								canvas[y * w + ix + x] = table[index];
							}
						}
					}
					Bitmap frame = Bitmap.createBitmap(canvas, w, h, Bitmap.Config.ARGB_8888);
					frames.add(new FrameHolder(this, ResourceCache.scaleBitmap(width, height, frame), delay));
					lastDispose = dispose;
					lx = ix;
					ly = iy;
					lw = iw;
					lh = ih;
					delay = 100;
					transIndex = -1;
					dispose = 0;
				} else {
					return 2;
				}
			}
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 364);
			return 1;
		}
		return 0;
	}

	private int readByte() {
		return data[pos++] & 0xff;
	}

	private int readShort() {
		return readByte() | (readByte() << 8);
	}

	private int[] readColorTable(int count) {
		int[] table = new int[256];
		for (int i = 0; i < count; i++) {
			table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		}
		return table;
	}

	private void skipBlocks() {
		for (int size = readByte(); size > 0; size = readByte()) {
			pos += size;
		}
	}

	private static int interlacedRow(int row, int height) {
		int[] starts = {0, 4, 2, 1};
		int[] steps = {8, 8, 4, 2};
		for (int pass = 0; pass < 4; pass++) {
			int count = (height - starts[pass] + steps[pass] - 1) / steps[pass];
			if (row < count) {
				return starts[pass] + row * steps[pass];
			}
			row -= count;
		}
		return 0;
	}

	private byte[] decodeImage(int pixelCount) {
		int minCodeSize = readByte();
		ByteArrayOutputStream blocks = new ByteArrayOutputStream();
		for (int size = readByte(); size > 0; size = readByte()) {
			blocks.write(data, pos, size);
			pos += size;
		}
		byte[] block = blocks.toByteArray();
		int clear = 1 << minCodeSize, end = clear + 1;
		int codeSize = minCodeSize + 1, next = end + 1;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		byte[] out = new byte[pixelCount];
		int op = 0, bp = 0, bits = 0, datum = 0, old = -1, first = 0;
		while (op < pixelCount) {
			while (bits < codeSize && bp < block.length) {
				datum |= (block[bp++] & 0xff) << bits;
				bits += 8;
			}
			if (bits < codeSize) {
				break;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				next = end + 1;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			if (old == -1) {
				out[op++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int in = code, sp = 0;
			if (code >= next) {
				stack[sp++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[sp++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[sp++] = (byte) first;
			if (next < 4096) {
				prefix[next] = (short) old;
				suffix[next] = (byte) first;
				next++;
				if (next == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			while (sp > 0 && op < pixelCount) {
				out[op++] = stack[--sp];
			}
			old = in;
		}
		return out;
	}
}
