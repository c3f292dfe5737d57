package net.zalrino.android;

class MapItem extends ToggleState {
	

	private String title;
	private String text;
	private String image;
	private String link;
	private String description;

	

	void setTitle(String title) {
		this.title = title;
	}

	String getTitle() {
		return title;
	}

	void setText(String text) {
		this.text = text;
	}

	String getText() {
		return text;
	}

	void setImage(String image) {
		this.image = image;
	}

	String getImage() {
		return image;
	}
	
	void setDescription(String description) {
		this.description = description != null ? description.trim() : description;
	}
	
	String getDescription() {
		return description;
	}


	void setLink(String link) {
		this.link = link;
	}

	String getLink() {
		return link;
	}


}
