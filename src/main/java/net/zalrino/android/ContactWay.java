package net.zalrino.android;

class ContactWay {
	private String smsBody;
	private String number;
	
	private boolean loaded;
	private boolean visible;
	private int type;
	
	ContactWay(){
		this.number = "";
		this.loaded = false;
		this.visible = false;
		this.type = 0;
	}
	
	String getNumber(){
		return this.number;
	}
	
	void setType(int type){
		if(type < 0 || type > 3) type = 0;
		this.type = type;
	}
	
	void setNumber(String number){
		this.number = number;
	}
	
	void setLoaded(boolean loaded){
		this.loaded = loaded;
	}
	
	String getSmsBody(){
		return this.smsBody;
	}
	
	void setSmsBody(String smsBody){
		this.smsBody = smsBody;
	}
	
	void setVisible(boolean visible){
		this.visible = visible;
	}
	
	int getType(){
		return this.type;
	}
	
	boolean isLoaded(){
		return this.loaded;
	}
	
	boolean isVisible(){
		return this.visible;
	}
}
