package net.zalrino.android;

class SearchItem extends ToggleState {
	
	private String title;
	private String logoUrl;
	private String searchId;
	private String url;
	private String keyword;
	
	void setTitle(String title){
		this.title = title;
	}
	
	String getTitle(){
		return title;
	}
	
	void setLogoUrl(String logoUrl){
		this.logoUrl = logoUrl;
	}
	
	String getSearchId() {
		return searchId;
	}
	
	void setSearchId(String searchId) {
		this.searchId = searchId;
	}
	
	String getUrl() {
		return url;
	}
	
	void setUrl(String url) {
		this.url = url;
	}
	
	String getKeyword() {
		return keyword;
	}
	
	void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
