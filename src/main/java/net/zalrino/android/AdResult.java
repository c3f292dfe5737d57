package net.zalrino.android;

class AdResult {
	private int code;
	private OpenMode mode;
	private AdDetails data;

	void setCode(int code) {
		this.code = code;
	}

	int getCode() {
		return code;
	}

	void setMode(OpenMode mode) {
		this.mode = mode;
	}

	void setData(AdDetails data) {
		this.data = data;
	}

	AdDetails getData() {
		return data;
	}
}
