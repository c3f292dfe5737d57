/*
 * Plain holder for a link's URL, title and wap id; AdViewBuilder.createTaggedLinks reads all three
 * to label each link row and build its TagClickListener.
 */
package net.zalrino.android;

/**
 * Popup link item
 */
class LinkItem extends ToggleState {
    private String url;
    private String title;
    private String wapId;
    
    void setUrl(String aUrl)
    {
        url = aUrl;
    }
    
    String getUrl() 
    {
        return url;
    }
    
    void setTitle(String aTitle)
    {
        title = aTitle;
    }
    
    String getTitle()
    {
        return title;
    }
    
    void setWapId(String aWapId)
    {
        wapId = aWapId;
    }
    
    String getWapId()
    {
        return wapId;
    }
}
