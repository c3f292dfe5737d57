package net.zalrino.android;

class ExtraContacts {
	private String msn;
	private String qq;
	private String email;
	private String fax;
	
	String getMsn(){
		return msn;
	}
	
	void setMsn( String n )
	{
		msn = n;
	}
	
	String getQq(){
		return qq;   
	}
	
	void setQq( String v )
	{
		qq = v;
	}
	
	String getEmail(){
		return email;   
	}
	
	void setEmail( String l )
	{
		email = l;
	}
	
	String getFax(){
		return fax;
	}
	
	void setFax( String d )
	{
		fax = d;
	}
	
	
}
