package net.zalrino.android;

class AdResult {
	private int code;
	private OpenMode mode;
	private ClickReporter data;

	void setCode(int code) {
		this.code = code;
	}

	int getCode() {
		return code;
	}

	void setMode(OpenMode mode) {
		this.mode = mode;
	}

	void setData(ClickReporter data) {
		this.data = data;
	}

	ClickReporter getData() {
		return data;
	}
}
