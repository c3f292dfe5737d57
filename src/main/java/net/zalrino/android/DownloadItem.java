/*
 * Holds one download entry parsed from an ad's "downloads" array: its id, URL, length and title,
 * each kept as a string, along with the state inherited from ToggleState.
 */
package net.zalrino.android;

class DownloadItem extends ToggleState {
	private String dlid;
	private String url;
	private String len;
	private String title;
	
	void setDlid(String dlid) {
		this.dlid = dlid;
	}
	
	String getDlid() {
		return this.dlid;
	}
	
	void setUrl(String url) {
		this.url = url;
	}
	
	String getUrl() {
		return this.url;
	}
	
	void setLen(String len) {
		this.len = len;
	}
	
	String getLen() {
		return this.len;
	}
	
	void setTitle(String title) {
		this.title = title;
	}
	
	String getTitle() {
		return this.title;
	}
}
