/*
 * Builds the scrollable detail page for an ad from an AdDetails item. buildAdView creates a white
 * ScrollView holding one vertical LinearLayout, then asks each private helper in turn for a
 * section and adds only the non-null ones. Each helper returns null when its data is absent, or
 * logs and returns null when building fails, so a bad section is dropped rather than aborting the
 * page. The helpers share one StringBuilder from buildAdView and clear it before each use. The
 * static layout params are shared by every view built here, so margin and gravity changes made on
 * them persist across calls. decryptString is a separate helper that XOR-decodes hex strings.
 */
package net.zalrino.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Package-private helper used to construct ad views
 * 
 */
class AdViewBuilder {
    /**
     * Background of every section title bar; each caller pairs it with white text.
     */
    static final int TITLE_COLOR = Color.rgb(38, 118, 166);

    /**
     * Shared by all contact and fax/QQ/email rows; buildAdView sets a 12 px top margin on this
     * same instance every call, so every later user sees that margin.
     */
    static final LinearLayout.LayoutParams ROW_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Used for download rows and tagged-link rows so they keep their natural width; buildAdView
     * also gives this shared instance a 12 px top margin.
     */
    static final LinearLayout.LayoutParams WRAP_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Full-width params for title bars and subheader bars; nothing in this class sets margins on
     * them.
     */
    static final LinearLayout.LayoutParams HEADER_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Used for location titles; createItemList sets a 12 px top margin on it before use.
     */
    static final LinearLayout.LayoutParams SECTION_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Used for map links; createItemList sets its gravity to LEFT, so the links align left while
     * the section itself is centered.
     */
    static final LinearLayout.LayoutParams SECTION_WRAP_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    static String cachedStringOne = "";
    static String cachedStringTwo = "";
    static String cachedStringThree = "";
    static String cachedStringFour = "";

    /**
     * Create a text view holding the content text for a given AdDetails
     * @param ctx Activity or application context
     * @param item AdDetails to create view from
     * @return text view holding the content text for <code>item</code>, optionally <code>null</code>
     */
    private static View createTextBlock(Context ctx, AdDetails item)
    {
        TextView retVal = null;
        try 
        {
            // A null item throws here and lands in the catch, giving null just like an absent or
            // empty description.
            if (item.getDescription() != null)
            {
                if (!item.getDescription().equals(""))
                {
                    retVal = new TextView(ctx);
                    retVal.setTextSize(18.0f);
                    retVal.setTextColor(Color.BLACK);
                    // The surrounding newlines pad the centered text with a blank line above and
                    // below.
                    retVal.setText("\n" + item.getDescription() + "\n");
                    retVal.setGravity(Gravity.CENTER);
                }
            }
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 274);
            retVal = null;
        }
        return retVal;
    }
    
    /**
     * Create an image view that holds an image bitmap for the AdDetails
     * @param ctx Activity or application context
     * @param item AdDetails providing image data
     * @param bitmap Image bitmap object
     * @return ImageView holding an image bitmap for the AdDetails item, optionally <code>null</code>
     */
    static View createImageView(Context ctx, AdDetails item, Bitmap bitmap)
    {
        ImageView retVal = null;
        
        try {
            if (item == null) { return null; }
            // The URL only gates whether the view is made; the picture shown is the bitmap
            // argument, so both must be present.
            if (item.getImageUrl() == null) { return null; }
            
            if (bitmap == null) { return null; }
            
            retVal = new ImageView(ctx);
            retVal.setImageBitmap(bitmap);
            return retVal;
        } catch (Exception e) {
            AdLog.logErrorCode(e.getMessage(), 271);
            retVal = null;
        }
        
        return retVal;
    }
    
    /**
     * Prepares a complete view interface given a AdDetails, image bitmap, and Handler
     * @param ctx Activity or application context
     * @param item AdDetails to build view from
     * @param messageRouter Handler to route messages from view thread.
     * @param bitmap Image bitmap object
     * @return View representing AdDetails item, optionally <code>null</code>
     */
    static View buildAdView(Context ctx, AdDetails item, Handler messageRouter, Bitmap bitmap)
    {
        ScrollView retVal = null;
        
        try {
            // One builder serves every helper that formats link text; each helper clears it first,
            // so no text carries over between sections.
            StringBuilder sb = new StringBuilder();
            if (item == null) { return null; }
            
            retVal = new ScrollView(ctx);
            retVal.setBackgroundColor(Color.WHITE); 

            // These mutate the static params themselves, not copies, so the 12 px top margin
            // applies to every row and link built afterwards, including those for other ads.
            ROW_PARAMS.setMargins(0, 12, 0, 0);
            WRAP_PARAMS.setMargins(0, 12, 0, 0);
                            
            LinearLayout lm = new LinearLayout(ctx);
            // The same params object is reused for every section, giving each one 12 px side
            // margins and 2 px vertical margins.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            
            llp.setMargins(12, 2, 12, 2); 
            lm.setOrientation(LinearLayout.VERTICAL);
            retVal.addView(lm, llp);
            
            // Text item to show
            View aView = createTextBlock(ctx, item);
            // Sections are appended in a fixed order: text block, image, content, contacts,
            // locations, downloads, links, search bar; a null from any helper just omits that
            // section.
            if (aView != null)
            {
                lm.addView(aView, llp);
            }
            
            // Image to show
            aView = createImageView(ctx, item, bitmap);
            if (aView != null)
            {
                lm.addView(aView, llp);
            }
            
            // Description to show
            aView = createDescriptionView(ctx, item);
            if (aView != null)
            {
                lm.addView(aView, llp);
            }
            
            // Header section
            aView = createHeaderSection(ctx, item, sb);
            if (aView != null)
            {
                lm.addView(aView, llp);
            }
            
            // Items in list to show
            aView = createItemList(ctx, item, sb, messageRouter);
            if (aView != null)
            {
                lm.addView(aView,  llp);
            }
            
            // Group item list to show
            aView = createGroupList(ctx, item, sb);
            if (aView != null)
            {
                lm.addView(aView, llp);
            }
            
            // Links to show
            aView = createTaggedLinks(ctx, item, sb);
            if (aView != null)
            {
                lm.addView(aView, llp);
            }
            
            // Custom view to show
            aView = createCustomView(ctx, item);
            if (aView != null)
            {
                lm.addView(aView, llp);
            }
                
        } catch (Exception e) {
            // Only failures not already caught inside a helper reach here, and they discard the
            // whole page.
            AdLog.logErrorCode(e.getMessage(), 270);
            retVal = null;
        }
        
        return retVal;
    }
   
    /**
     * Creates view representing the header area of an ad item (listed items and settings elements)
     * @param ctx Activity or application context
     * @param item Ad item to use to create header area
     * @param sb StringBuilder to use to create text items
     * @return View holding header area data
     */
    private static View createHeaderSection(Context ctx, AdDetails item, StringBuilder sb) {
        LinearLayout retVal = null;
        // Records whether the title bar was already added from contact ways, so the extra-contacts
        // block adds its own title bar only when none exists yet.
        boolean headerDone = false;
        
        try {
            if (item == null) { return null; }
            // Null is returned only when both sources are null; a non-null but empty contact list
            // with no extra contacts yields an empty layout.
            if (item.getContactWays() == null && item.getExtraContacts() == null) { return null; }
            
            // Background for each subheader bar placed above a contact group.
            int headerColor = Color.rgb(0xbd, 0xde, 0xe8);
            
            retVal = new LinearLayout(ctx);
            retVal.setOrientation(LinearLayout.VERTICAL);
            
            // Header of items to show
            if (item.getContactWays() != null) {
                try {
                    if (item.getContactWays().size() > 0) {
                        TextView aView = new TextView(ctx);
                        buildTextX(aView, Color.WHITE, TITLE_COLOR, 17f, "");
                        aView.setGravity(Gravity.CENTER);
                        retVal.addView(aView, HEADER_PARAMS);
                        headerDone = true;
                    
                        ArrayList<ContactWay> l = item.getContactWays();
                        
                        aView = new TextView(ctx);
                        buildTextX(aView, Color.BLACK, headerColor, 16f, "");
                        retVal.addView(aView, HEADER_PARAMS);
                        
                        // Each number becomes one RelativeLayout row. Null entries and null or
                        // empty numbers are skipped, and an exception in one entry is logged
                        // without stopping the rest.
                        for (int ii = 0; ii < l.size(); ii++)
                        {
                            try {
                                ContactWay saveItem = l.get(ii);
                                if (saveItem != null)
                                {
                                    if (saveItem.getNumber() != null)
                                    {
                                        if (!saveItem.getNumber().equals(""))
                                        {
                                            RelativeLayout rl = new RelativeLayout(ctx);
                                            
                                            TextView ntv = new TextView(ctx);
                                            ntv.setTextColor(Color.BLACK);
                                            String s = saveItem.getNumber();
                                            String smsBody = saveItem.getSmsBody();
                                            ntv.setText(s);
                                            RelativeLayout.LayoutParams rlv = new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            rlv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                            // Ids 1 and 2 only need to be unique within this row's
                                            // RelativeLayout; they anchor the RIGHT_OF rules of
                                            // the link views.
                                            ntv.setId(1);
                                            rl.addView(ntv, rlv);
                                            
                                            // Type 1 adds only a dial link, type 2 only an SMS
                                            // link and type 3 both; any other type shows just the
                                            // number.
                                            if (saveItem.getType() == 1
                                                    || saveItem.getType() == 3) {
                                                TextView dialLink = new TextView(ctx);
                                                sb.delete(0, sb.length());
                                                sb.append("");
                                                sb.append("");
                                                sb.append("");
                                                String dialText = sb.toString();
                                                dialLink.setText(Html.fromHtml(dialText));
                                                // Tapping is handled by TextLinkListener with the
                                                // raw number s.
                                                dialLink.setOnClickListener(new TextLinkListener(s, ctx));
                                                dialLink.setClickable(true);
                                                dialLink.setId(2);
                                                RelativeLayout.LayoutParams rlv2 = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                rlv2.addRule(RelativeLayout.RIGHT_OF, ntv.getId());
                                                rlv2.setMargins(12, 0, 0, 0);
                                                rl.addView(dialLink, rlv2);
                                            } else {
                                                // Compensate for absent dial link view
                                                ntv.setId(2);
                                            }
                                            
                                            // For type 3 the row reads number (id 1), then dial
                                            // link (id 2), then the SMS link right of id 2. For
                                            // type 2 the number itself was renumbered to 2, so the
                                            // SMS link sits directly right of the number.
                                            if (saveItem.getType() == 2
                                                    || saveItem.getType() == 3)
                                            {
                                                TextView smsLink = new TextView(ctx);
                                                sb.delete(0, sb.length());
                                                sb.append("");
                                                sb.append("");
                                                sb.append("");
                                                String smsText = sb.toString();
                                                smsLink.setText(Html.fromHtml(smsText));
                                                // ActionLinkListener receives both the number and
                                                // the SMS body from the same ContactWay.
                                                smsLink.setOnClickListener(new ActionLinkListener(s, smsBody, ctx));
                                                RelativeLayout.LayoutParams rlv2 = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                // Placed right of the view with id 2 (dial link or number)
                                                rlv2.addRule(RelativeLayout.RIGHT_OF, 2);
                                                rlv2.setMargins(12, 0, 0, 0);
                                                rl.addView(smsLink, rlv2);
                                            }
                                            retVal.addView(rl, ROW_PARAMS);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AdLog.logErrorCode(e.getMessage(), 280);
                            }
                        }                        
                        headerDone = true;
                    }
                } catch (Exception e) {
                    AdLog.logErrorCode(e.getMessage(), 281);
                }
            }
            
            // Get the extra contact ways
            if (item.getExtraContacts() != null)
            {
                try {
                    // Fax, MSN, QQ and email each sit in their own try, so one failing field does
                    // not hide the others; each present field gets a subheader bar followed by its
                    // value.
                    ExtraContacts extraContacts = item.getExtraContacts();
                    
                    // Verify that header has been completed
                    if (!headerDone) {
                        // Reached only when the contact-ways block added no title bar, so at most
                        // one title bar appears in the section.
                        try {
                            TextView aView = new TextView(ctx);
                            aView.setGravity(Gravity.CENTER);
                            buildTextX(aView, Color.WHITE, TITLE_COLOR, 17f, "");
                            retVal.addView(aView, HEADER_PARAMS);
                        }  catch (Exception e) {
                            AdLog.logErrorCode(e.getMessage(), 282);
                        }
                    }
                    
                    // Fax
                    try {
                        if (extraContacts.getFax() != null)
                        {
                            TextView aView;
                            aView = new TextView(ctx);
                            buildTextX(aView, Color.BLACK, headerColor, 16f, "");
                            retVal.addView(aView, HEADER_PARAMS);
                            
                            aView = new TextView(ctx);
                            aView.setTextColor(Color.BLACK);
                            aView.setText(extraContacts.getFax());
                            retVal.addView(aView, ROW_PARAMS);
                        }
                    } catch (Exception e) {
                        AdLog.logErrorCode(e.getMessage(), 283);
                    }
                    
                    // MSN
                    try {
                        if (extraContacts.getMsn() != null)
                        {
                            TextView aView;
                            aView = new TextView(ctx);
                            buildTextX(aView, Color.BLACK, headerColor, 16f, "");
                            retVal.addView(aView, HEADER_PARAMS);
                            
                            // Unlike the other fields, the MSN value is wrapped in a TableRow
                            // before being added.
                            TableRow tr = new TableRow(ctx);
                            aView = new TextView(ctx);
                            aView.setTextColor(Color.BLACK);
                            aView.setText(extraContacts.getMsn());
                            tr.addView(aView);
                            retVal.addView(tr, ROW_PARAMS);
                        }
                    } catch (Exception e) {
                        AdLog.logErrorCode(e.getMessage(), 284);
                    }
                    
                    // QQ
                    try {
                        if (extraContacts.getQq() != null)
                        {
                            TextView aView;
                            aView = new TextView(ctx);
                            buildTextX(aView, Color.BLACK, headerColor, 16f, "");
                            retVal.addView(aView, HEADER_PARAMS);
                            
                            aView = new TextView(ctx);
                            aView.setTextColor(Color.BLACK);
                            aView.setText(extraContacts.getQq());
                            retVal.addView(aView, ROW_PARAMS);
                        }
                    } catch (Exception e) {
                        AdLog.logErrorCode(e.getMessage(), 285);
                    }                    
                    
                    
                    // Email
                    try {
                        if (extraContacts.getEmail() != null)
                        {
                            TextView aView;
                            aView = new TextView(ctx);
                            buildTextX(aView, Color.BLACK, headerColor, 16f, "");
                            retVal.addView(aView, HEADER_PARAMS);
                            
                            aView = new TextView(ctx);
                            aView.setTextColor(Color.BLACK);
                            aView.setText(extraContacts.getEmail());
                            retVal.addView(aView, ROW_PARAMS);
                        }
                    } catch (Exception e) {
                        AdLog.logErrorCode(e.getMessage(), 286);
                    }
                    
                } catch (Exception e)
                {
                    AdLog.logErrorCode(e.getMessage(), 287);
                }
            }
        } catch (Exception e) {
            AdLog.logErrorCode(e.getMessage(), 288);
            // A failure outside the per-field tries discards the whole header section.
            retVal = null;
        }
        
        return retVal;
    }
    
    /**
     * Create view containing link list from ad item
     * @param ctx Activity or application context
     * @param item Ad item used to create view
     * @param sb StringBuilder used to create text items
     * @param messageRouter Handler used to manage messages from view thread
     * @return View holding link list
     */
    private static View createItemList(Context ctx, AdDetails item, StringBuilder sb, Handler messageRouter) {
        LinearLayout retVal = null;
        
        try {
            if (item == null) { return null; }
            
            if (item.getLocations() == null)
            {
                return null;
            }
            
            // Null or empty location lists produce no section at all, not a bare title bar.
            if (item.getLocations().size() <= 0)
            {
                return null;
            }
            
            // These change the shared static params, so the margin and the left gravity persist
            // for any later view that uses them.
            SECTION_PARAMS.setMargins(0, 12, 0, 0);
            SECTION_WRAP_PARAMS.gravity = Gravity.LEFT;
            
            retVal = new LinearLayout(ctx);
            retVal.setOrientation(LinearLayout.VERTICAL);
            ArrayList<MapItem> l = item.getLocations();
            TextView aView = new TextView(ctx);
            buildTextX(aView, Color.WHITE, TITLE_COLOR, 17f, "");
            aView.setGravity(Gravity.CENTER);
            retVal.addView(aView);
            
            // Each location yields a title text with a link below it. Both views are added only
            // after the listener is built, so an exception for one location drops that whole pair
            // and the loop moves on.
            for (int ii = 0; ii < l.size(); ii++)
            {
                try {
                    MapItem savedItem = l.get(ii);
                    aView = new TextView(ctx);
                    String title = savedItem.getTitle();
                    buildText(aView, Color.BLACK, 14.5f, title);
                    String latitude = savedItem.getLatitude();
                    String longitude = savedItem.getLongitude();
                    savedItem.getId();
                    sb.delete(0, sb.length());
                    sb.append("");
                    sb.append("");
                    sb.append("");
                    String linkText = sb.toString();
                    TextView linkView = new TextView(ctx);
                    String url = savedItem.getUrl();
                    linkView.setText(Html.fromHtml(linkText)); 
                    // MapClickListener gets the handler plus the location's url, title and
                    // coordinates, with the coordinates passed as strings.
                    linkView.setOnClickListener(new MapClickListener(url, ctx, messageRouter, title, latitude, longitude));
                    retVal.addView(aView, SECTION_PARAMS);
                    retVal.addView(linkView, SECTION_WRAP_PARAMS);
                } catch (Exception e) {
                    AdLog.logErrorCode(e.getMessage(), 291);
                }
            }
            // Set after the rows are added; it centers the section's children.
            retVal.setGravity(Gravity.CENTER);
            
        } catch (Exception e) {
            AdLog.logErrorCode(e.getMessage(), 292);
            retVal = null;
        }
        return retVal;
    }
    
    /**
     * Decrypt the encoded string stored on the device
     * @param str String to decrypt
     * @param initialData Data used in decryption
     * @return Deciphered key store string
     */
    static String decryptString(String str, String initialData) {
        StringBuffer buff = new StringBuffer();
        StringBuffer in = new StringBuffer();
        int keyIndex = 0;
        
        try {
            String res = HashUtil.md5(initialData);
            // Derive the XOR key from hashes of parts of the hashed seed
            // Definitely not secure!
            String working = HashUtil.md5(res.substring(12)) + HashUtil.md5(res.substring(0, 20));
            
            // Key characters are used in a cycle; keyIndex wraps at wl, so an input of any length
            // is covered.
            int wl = working.length();
            int crypt = 0;
            // Iterate thru characters two at a time
            for (int ii = 0; ii < str.length(); ii+=2)
            {
                // Each pair of hex digits gives one byte, which is XORed with the next key
                // character to give one output char; an input of 2n hex digits yields n chars.
                in.delete(0, in.length());      
                in.append(str.charAt(ii));
                in.append(str.charAt(ii + 1));
                // A non-hex pair makes valueOf throw, and an odd-length input throws at its last
                // digit; either way the catch returns the chars decoded so far.
                crypt = Integer.valueOf(in.toString(), 16);             
                char xChar = (char) crypt;
                xChar = (char) (xChar ^ working.charAt(keyIndex));
                buff.append(xChar);
                keyIndex++;
                keyIndex %= wl;
            }
                       
        } catch (Exception e) {}   
        
        // Returns an empty string when str is null or empty, or when the key cannot be derived.
        return buff.toString();
    }
    
    /**
     * Stylize a text view
     * @param aView Text view to stylize
     * @param aColor Color of text
     * @param aSize Size of text
     * @param aText Actual text
     */
    private static void buildText(TextView aView, int aColor, float aSize, String aText)
    {
        // Null views are ignored, so callers need not check.
        if (aView == null) { return; }
        aView.setTextSize(aSize);
        aView.setTextColor(aColor);
        aView.setText(aText);
    }
    
    /**
     * Stylize a text view
     * @param aView Text view to stylize
     * @param aColor Color of text
     * @param bColor Background color for text
     * @param aSize Size of text
     * @param aText Actual text
     */
    private static void buildTextX(TextView aView, int aColor,
            int bColor, float aSize, String aText)
    {
        if (aView == null) { return; }
        aView.setTextSize(aSize);
        aView.setTextColor(aColor);
        // Unlike buildText, this also sets a background; it is used for the title bars and
        // subheader bars.
        aView.setBackgroundColor(bColor);
        aView.setText(aText);
    }
    
    /**
     * Create text view for item description
     * @param ctx Activity or application context
     * @param item Ad item to use to create text view
     * @return View holding item's description
     */
    private static View createDescriptionView(Context ctx, AdDetails item)
    {
        TextView retVal = null;
        
        try {
            // A null item throws here and is caught, returning null.
            if (item.getContent() == null)
            {
                return null;
            }
            
            if (item.getContent().equals(""))
            {
                return null;
            }
            
            retVal = new TextView(ctx);
            retVal.setTextSize(15.0f);
            retVal.setTextColor(Color.BLACK);
            // Carriage returns are dropped so that CRLF line breaks render as single newlines.
            retVal.setText(item.getContent().replace("\r", ""));
            
            
        } catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 275);
            retVal = null;
        }
        
        return retVal;
    }
    
    /**
     * Create a view holding the video item group list
     * @param ctx Activity or application context
     * @param item Ad item used to create view
     * @param sb string builder used to create text items
     * @return View holding video item download group list
     */
    private static View createGroupList(Context ctx, AdDetails item, StringBuilder sb)
    {
        LinearLayout retVal = null;
        
        try {
            if (item == null)
            {
                return null;
            }
            
            if (item.getDownloads() == null)
            {
                return null;
            }
            
            // An empty download list produces no section, not a bare title bar.
            if (item.getDownloads().size() == 0)
            {
                return null;
            }
            
            ArrayList<DownloadItem> l = item.getDownloads();
            
            retVal = new LinearLayout(ctx);
            retVal.setOrientation(LinearLayout.VERTICAL);
            TextView aView = new TextView(ctx);
            buildTextX(aView, Color.WHITE, TITLE_COLOR, 17f, "");
            aView.setGravity(Gravity.CENTER);
            retVal.addView(aView);
            
            for (int ii = 0; ii < l.size(); ii++)
            {
                try {
                    DownloadItem di = l.get(ii);
                    
                    if (di != null)
                    {
                        // The builder is cleared and refilled for each download, using its title
                        // and length.
                        sb.delete(0, sb.length());
                        sb.append("");
                        sb.append(di.getTitle());
                        sb.append("");
                        sb.append(di.getLen());
                        sb.append("");
                        sb.append("");
                        String linkText = sb.toString();
                        TextView linkView = new TextView(ctx);
                        String aLabel = di.getUrl();
                        String parentId = di.getDlid();
                        linkView.setText(Html.fromHtml(linkText)); 
                        linkView.setPadding(0, 5, 0, 5);
                        // TagLinkListener gets the download's url and dlid. Null entries are
                        // skipped, and a failing entry is logged without stopping the loop.
                        linkView.setOnClickListener(new TagLinkListener(aLabel, ctx, parentId));
                        retVal.addView(linkView, WRAP_PARAMS);
                    }
                    
                } catch (Exception e) {
                    AdLog.logErrorCode(e.getMessage(), 295);
                }
            }
            
        } catch (Exception e) {
            AdLog.logErrorCode(e.getMessage(), 296);
            retVal = null;
        }
        return retVal;
    }
    

    /**
     * Load a custom view from a given SearchItem
     * @param ctx Activity or application context
     * @param item Ad item whose SearchItem builds the custom view
     * @return View holding a custom view, optionally <code>null</code>
     */
    private static View createCustomView(Context ctx, AdDetails item) {
        View retVal = null;
        
        try {
            
            // Only a present SearchItem produces a view; a null item throws, and it is logged and
            // ends in null like the other failures.
            if (item.getSearchItem() != null) {
                SearchItem customAdItem = item.getSearchItem();
                SearchBar aSearch = new SearchBar(ctx);
                // The SearchBar is bound to the item's SearchItem before it is returned as this
                // section.
                aSearch.bindItem(customAdItem);
                retVal = aSearch; 
                return retVal;
            }
            
        } catch (Exception e) {
            AdLog.logErrorCode(e.getMessage(), 301);
        }
        
        return null;
    }
    
    /**
     * Create a view from a given AdDetails item holding popup links
     * @param ctx Activity or application context 
     * @param item Ad item used to create view
     * @param sb Stringbuilder used to create text items
     * @return View holding tagged links from item, optionally <code>null</code>
     */
    private static View createTaggedLinks(Context ctx, AdDetails item, StringBuilder sb) {
        View retVal = null;
        
        try {
            
            // A null item throws here and is caught, so the section is logged and omitted.
            if (item.getWaps() == null)
            {
                return null;
            }
            
            if (item.getWaps().size() <= 0)
            {
                return null;
            }
            
            retVal = new LinearLayout(ctx);
            ((LinearLayout) retVal).setOrientation(LinearLayout.VERTICAL);
            TextView aView = new TextView(ctx);
            buildTextX(aView, Color.WHITE, TITLE_COLOR, 17f, "");
            aView.setGravity(Gravity.CENTER);
            ((LinearLayout) retVal).addView(aView, HEADER_PARAMS);
            ArrayList<LinkItem> l = item.getWaps();
            for (int ii = 0; ii < l.size(); ii++)
            {
                try {
                    LinkItem li = l.get(ii);
                    
                    if (li != null)
                    {
                        TextView asView = new TextView(ctx);
                        // Blue text marks these rows as links.
                        asView.setTextColor(Color.BLUE);
                        sb.delete(0, sb.length());
                        sb.append("");
                        sb.append(li.getTitle());
                        sb.append("");
                        String linkText = sb.toString();
                        asView.setText(Html.fromHtml(linkText)); 
                        asView.setPadding(0, 5, 0, 5);
                        ((LinearLayout) retVal).addView(asView, WRAP_PARAMS);
                        // The row is already added before its listener is attached, so an
                        // exception while reading the url or id leaves a visible row with no click
                        // handler.
                        String linkUrl = li.getUrl();
                        String wapId = li.getWapId();
                        asView.setOnClickListener(new TagClickListener(linkUrl, ctx, wapId));
                    }
                    
                } catch (Exception e) {
                   AdLog.logErrorCode(e.getMessage(), 299);
                }
            }
            
        } catch (Exception e) {
            AdLog.logErrorCode(e.getMessage(), 300);
            retVal = null;
        }
        
        return retVal;
    }
}
