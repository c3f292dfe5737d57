/*
 * Plain holder for a map entry's id, title, coordinates and link, all kept as strings; only setUrl
 * changes its input, trimming it and keeping null as null.
 */
package net.zalrino.android;

class MapItem extends ToggleState {
	

	private String id;
	private String latitude;
	private String longitude;
	private String title;
	private String url;

	

	void setId(String id) {
		this.id = id;
	}

	String getId() {
		return id;
	}

	void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	String getLatitude() {
		return latitude;
	}

	void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	String getLongitude() {
		return longitude;
	}
	
	void setUrl(String url) {
		this.url = url != null ? url.trim() : url;
	}
	
	String getUrl() {
		return url;
	}


	void setTitle(String title) {
		this.title = title;
	}

	String getTitle() {
		return title;
	}


}
