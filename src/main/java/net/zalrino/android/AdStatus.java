package net.zalrino.android;

class AdStatus {
	private String adUrl;
	private String errorMessage;
	
	private boolean loaded;
	private boolean visible;
	private int state;
	
	AdStatus(){
		this.errorMessage = "";
		this.loaded = false;
		this.visible = false;
		this.state = 0;
	}
	
	String getErrorMessage(){
		return this.errorMessage;
	}
	
	void setState(int state){
		if(state < 0 || state > 3) state = 0;
		this.state = state;
	}
	
	void setErrorMessage(String message){
		this.errorMessage = message;
	}
	
	void setLoaded(boolean loaded){
		this.loaded = loaded;
	}
	
	String getAdUrl(){
		return this.adUrl;
	}
	
	void setAdUrl(String url){
		this.adUrl = url;
	}
	
	void setVisible(boolean visible){
		this.visible = visible;
	}
	
	int getState(){
		return this.state;
	}
	
	boolean isLoaded(){
		return this.loaded;
	}
	
	boolean isVisible(){
		return this.visible;
	}
}
