package net.zalrino.android;

import java.util.ArrayList;

class AdDetails {
	private String imageUrl;
	private int adId;
	private String title;
	private String description;
	private String content;
	private ArrayList<ContactWay> contactWays;
	private ExtraContacts extraContacts;
	private ArrayList<MapItem> locations;
	private ArrayList<DownloadItem> downloads;
	private ArrayList<LinkItem> waps;
	private SearchItem searchItem;

	String getImageUrl() {
		return imageUrl;
	}

	void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	void setAdId(int adId) {
		this.adId = adId;
	}

	String getTitle() {
		return title;
	}

	void setTitle(String title) {
		this.title = title;
	}

	String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	String getContent() {
		return content;
	}

	void setContent(String content) {
		this.content = content;
	}

	ArrayList<ContactWay> getContactWays() {
		return contactWays;
	}

	void setContactWays(ArrayList<ContactWay> contactWays) {
		this.contactWays = contactWays;
	}

	ExtraContacts getExtraContacts() {
		return extraContacts;
	}

	void setExtraContacts(ExtraContacts extraContacts) {
		this.extraContacts = extraContacts;
	}

	ArrayList<MapItem> getLocations() {
		return locations;
	}

	void setLocations(ArrayList<MapItem> locations) {
		this.locations = locations;
	}

	ArrayList<DownloadItem> getDownloads() {
		return downloads;
	}

	void setDownloads(ArrayList<DownloadItem> downloads) {
		this.downloads = downloads;
	}

	ArrayList<LinkItem> getWaps() {
		return waps;
	}

	void setWaps(ArrayList<LinkItem> waps) {
		this.waps = waps;
	}

	SearchItem getSearchItem() {
		return searchItem;
	}

	void setSearchItem(SearchItem searchItem) {
		this.searchItem = searchItem;
	}
}
