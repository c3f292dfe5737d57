package net.zalrino.android;

class AdAttribute {
	private String name;
	private String value;
	private String label;
	private String description;
	
	String getName(){
		return name;
	}
	
	void setName( String n )
	{
		name = n;
	}
	
	String getValue(){
		return value;   
	}
	
	void setValue( String v )
	{
		value = v;
	}
	
	String getLabel(){
		return label;   
	}
	
	void setLabel( String l )
	{
		label = l;
	}
	
	String getDescription(){
		return description;
	}
	
	void setDescription( String d )
	{
		description = d;
	}
	
	
}
