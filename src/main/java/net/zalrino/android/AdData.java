package net.zalrino.android;

class AdData extends ToggleState {
	
	private String imageUrl;
	private String clickUrl;
	private String title;
	private String content;
	private String iconUrl;
	
	void setImageUrl(String url){
		this.imageUrl = url;
	}
	
	String getImageUrl(){
		return imageUrl;
	}
	
	void setClickUrl(String url){
		this.clickUrl = url;
	}
	
	String getTitle() {
		return title;
	}
	
	void setTitle(String title) {
		this.title = title;
	}
	
	String getContent() {
		return content;
	}
	
	void setContent(String content) {
		this.content = content;
	}
	
	String getIconUrl() {
		return iconUrl;
	}
	
	void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
