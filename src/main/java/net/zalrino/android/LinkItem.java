package net.zalrino.android;

/**
 * Popup link item
 */
class LinkItem extends ToggleState {
    private String label;
    private String url;
    private String extra;
    
    void setLabel(String aLabel)
    {
        label = aLabel;
    }
    
    String getLabel() 
    {
        return label;
    }
    
    void setUrl(String aUrl)
    {
        url = aUrl;
    }
    
    String getUrl()
    {
        return url;
    }
    
    void setExtra(String aExtra)
    {
        extra = aExtra;
    }
    
    String getExtra()
    {
        return extra;
    }
}
