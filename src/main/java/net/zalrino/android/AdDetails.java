package net.zalrino.android;

import java.util.ArrayList;

class AdDetails {
	private String linkUrl;
	private int slotId;
	private String title;
	private String description;
	private String imageUrl;
	private ArrayList<AdStatus> linkItems;
	private AdAttribute settings;
	private ArrayList<MapItem> textItems;
	private ArrayList<DownloadItem> videoItems;
	private ArrayList<LinkItem> popupItems;
	private AdData adItem;

	String getLinkUrl() {
		return linkUrl;
	}

	void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	void setSlotId(int slotId) {
		this.slotId = slotId;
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

	String getImageUrl() {
		return imageUrl;
	}

	void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	ArrayList<AdStatus> getLinkItems() {
		return linkItems;
	}

	void setLinkItems(ArrayList<AdStatus> linkItems) {
		this.linkItems = linkItems;
	}

	AdAttribute getSettings() {
		return settings;
	}

	void setSettings(AdAttribute settings) {
		this.settings = settings;
	}

	ArrayList<MapItem> getTextItems() {
		return textItems;
	}

	void setTextItems(ArrayList<MapItem> textItems) {
		this.textItems = textItems;
	}

	ArrayList<DownloadItem> getVideoItems() {
		return videoItems;
	}

	void setVideoItems(ArrayList<DownloadItem> videoItems) {
		this.videoItems = videoItems;
	}

	ArrayList<LinkItem> getPopupItems() {
		return popupItems;
	}

	void setPopupItems(ArrayList<LinkItem> popupItems) {
		this.popupItems = popupItems;
	}

	AdData getAdItem() {
		return adItem;
	}

	void setAdItem(AdData adItem) {
		this.adItem = adItem;
	}
}
