/*
 * Singleton entry point of an offer-wall client. On first use it gathers app keys from manifest
 * metadata and device details, builds a shared query string, starts a background service, and
 * launches a connect task. The public request methods store a static notifier and start a task
 * built from the singleton. The static handle*Response methods parse XML replies and forward the
 * Success, Amount, CurrencyName and ErrorMsg values to those notifiers. Opening the offers screen
 * passes the query string, keys and ids to AdsOffersWebView as intent extras.
 */
package com.evlarel.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

import org.w3c.dom.Document;

public class AppConnect {
    private static final String TAG = "DTN.AdPublisher";

    /**
     * These notifiers are static and shared by all callers. Each request replaces the one stored
     * here, so a handler reports to whichever notifier was set last.
     */
    static GetAmountNotifier getAmountNotifier;
    static AddNotifier addNotifier;
    static SpendNotifier spendNotifier;
    private static ReceiveNotifier receiveNotifier;

    /**
     * Created only by the five-argument getInstance and cleared by finalize.
     */
    private static AppConnect instance = null;
    private Context context = null;

    String deviceId = "";
    private String deviceName = "";
    private String deviceType = "";
    private String osVersion = "";
    private String countryCode = "";
    private String languageCode = "";
    String appId = "";
    String secretKey = "";
    String extraParams = "";
    private String screenDensity = "";
    private String screenWidth = "";
    private String screenHeight = "";
    private String netType = "";
    String userId = "";
    /**
     * Built once in the constructor as key=value pairs, each ending in '&', so further pairs can
     * be appended directly.
     */
    String urlParams = "";
    /**
     * Amounts are kept as text, for example 2.5f becomes "2.5". SpendAmount and AddAmount set them
     * just before starting their tasks.
     */
    String spendAmount = "";
    String addAmount = "";
    private String placeId = "";
    private SpendAmountTask spendTask = null;
    private AppConnectTask connectTask = null;
    private GetAmountTask getAmountTask = null;
    private AddAmountTask addAmountTask = null;

    private ActivityAdsAppReceiver receiver;

    private AppConnect(Context appContext, String appid, String secretKey,
            String userid, ReceiveNotifier notifier) {
        context = appContext;
        appId = appid;
        this.secretKey = secretKey;
        userId = userid;
        receiveNotifier = notifier;
        // This runs after the arguments are stored, so non-empty manifest metadata replaces the
        // appid and secretKey passed in.
        initDeviceInfo();

        // Returning early keeps a half-built instance. getInstance goes on returning it, with
        // empty urlParams and no connect task.
        if (appId.length() == 0) {
            AdLog.error(TAG,"\u7f3a\u5c11AppID");
            return;
        }

        if (this.secretKey.length() == 0) {
            AdLog.error(TAG,"\u7f3a\u5c11SecretKey");
            return;
        }

        // Without a caller-supplied user id, the device id found above is used as the user id.
        if (userId == null || userId.length() == 0) {
            userId = deviceId;
        }

        // The result looks like "udid=abc&device_name=Pixel&...&place_id=&". Empty fields still
        // produce their key.
        urlParams = urlParams + "udid=" + deviceId + "&";
        urlParams = urlParams + "device_name=" + deviceName + "&";
        urlParams = urlParams + "device_type=" + deviceType + "&";
        urlParams = urlParams + "os_version=" + osVersion + "&";
        urlParams = urlParams + "country_code=" + countryCode + "&";
        urlParams = urlParams + "language_code=" + languageCode
                + "&";
        urlParams = urlParams + "app_id=" + appId + "&";
        urlParams = urlParams + "screen_density="
                + screenDensity + "&";
        urlParams = urlParams + "screen_width=" + screenWidth
                + "&";
        urlParams = urlParams + "screen_height=" + screenHeight
                + "&";
        urlParams = urlParams + "sdk_version=7&";
        urlParams = urlParams + "userID=" + userId + "&";
        urlParams = urlParams + "netType=" + netType + "&";
        urlParams = urlParams + "place_id=" + placeId + "&";

        // The service is started only when the named service is not already running, so repeated
        // setups do not start it twice.
        if(!AppUtils.isServiceRunning(context, "com.sydedor.AdPublisher.AdsService")){
            Intent serviceIntent = new Intent(context, AdsService.class);
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(serviceIntent);
        }

        // A receiver is registered only when a notifier was given. finalize unregisters it.
        if (receiveNotifier != null) {
            receiver = new ActivityAdsAppReceiver(appId, receiveNotifier);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.sydedor.AdPublish.ActivityAdsApp");
            context.registerReceiver(receiver, intentFilter);
        }

        // The connect task starts last, so every field it may read is already filled in.
        connectTask = new AppConnectTask(this);
        connectTask.execute();
    }

    /**
     * Returns true only for a Success text of exactly "true", which is case-sensitive here.
     * Unparseable XML, a missing tag or any other value gives false.
     */
    static boolean handleConnectResponse(String response) {
        Document document = AppUtils.parseXml(response);
        AdLog.debug(TAG, "Server response:" + response);
        if (document != null) {
            String success = AppUtils.getElementText(document.getElementsByTagName("Success"));
            if (success != null && success.equals("true")) {
                return true;
            }
            AdLog.error(TAG, "Server response error.");
        }
        return false;
    }

    /**
     * Success is lowercased first, so "True" also passes. Amount goes through Float.parseFloat, so
     * "12.5" becomes 12.5f, and a non-numeric value throws NumberFormatException out of this
     * method. Any other Success value gives false without calling the notifier.
     */
    static boolean handleGetAmountResponse(String response) {
        Document document = AppUtils.parseXml(response);
        if (document != null) {
            String success = AppUtils.getElementText(document.getElementsByTagName("Success"));
            if (success != null && success.toLowerCase().equals("true")) {
                String amount = AppUtils.getElementText(document.getElementsByTagName("Amount"));
                String currencyName = AppUtils.getElementText(document.getElementsByTagName("CurrencyName"));
                if (amount != null && currencyName != null) {
                    getAmountNotifier.GetAmountResponse(currencyName, Float.parseFloat(amount));
                    return true;
                }
                AdLog.error(TAG, "Invalid XML: Missing tags.");
            } else {
                AdLog.error(TAG, "Invalid XML: Missing <Success> tag.");
            }
        }
        return false;
    }

    /**
     * Returns true both for a successful spend and for a failure that the server reports with
     * ErrorMsg. It returns false only when the reply does not parse or lacks the needed tags.
     */
    static boolean handleSpendResponse(String response) {
        Document document = AppUtils.parseXml(response);
        if (document != null) {
            String success = AppUtils.getElementText(document.getElementsByTagName("Success"));
            if (success != null && success.toLowerCase().equals("true")) {
                String amount = AppUtils.getElementText(document.getElementsByTagName("Amount"));
                String currencyName = AppUtils.getElementText(document.getElementsByTagName("CurrencyName"));
                if (amount != null && currencyName != null) {
                    spendNotifier.GetSpendResponse(currencyName, Float.parseFloat(amount));
                    return true;
                }
                AdLog.error(TAG, "Invalid XML: Missing tags.");
            } else if (success != null && success.endsWith("false")) {
                String errorMsg = AppUtils.getElementText(document.getElementsByTagName("ErrorMsg"));
                AdLog.info(TAG, errorMsg);
                spendNotifier.GetSpendResponseFailed(errorMsg);
                return true;
            } else {
                AdLog.error(TAG, "Invalid XML: Missing <Success> tag.");
            }
        }
        return false;
    }

    /**
     * Same flow as handleSpendResponse, but results go to addNotifier.
     */
    static boolean handleAddResponse(String response) {
        Document document = AppUtils.parseXml(response);
        if (document != null) {
            String success = AppUtils.getElementText(document.getElementsByTagName("Success"));
            if (success != null && success.toLowerCase().equals("true")) {
                String amount = AppUtils.getElementText(document.getElementsByTagName("Amount"));
                String currencyName = AppUtils.getElementText(document.getElementsByTagName("CurrencyName"));
                if (amount != null && currencyName != null) {
                    addNotifier.GetAddResponse(currencyName, Float.parseFloat(amount));
                    return true;
                }
                AdLog.error(TAG, "Invalid XML: Missing tags.");
            } else if (success != null && success.endsWith("false")) {
                String errorMsg = AppUtils.getElementText(document.getElementsByTagName("ErrorMsg"));
                AdLog.info(TAG, errorMsg);
                addNotifier.GetAddResponseFailed(errorMsg);
                return true;
            } else {
                AdLog.error(TAG, "Invalid XML: Missing <Success> tag.");
            }
        }
        return false;
    }

    /**
     * Each probe has its own try block, so a failing probe leaves its fields at "" and the later
     * probes still run. The outer catch covers a failed package lookup.
     */
    private void initDeviceInfo() {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);

            // Metadata values are trimmed and used only when non-empty, so an empty entry keeps
            // the constructor's value.
            if (appInfo != null && appInfo.metaData != null) {
                String temp = appInfo.metaData.getString("DTN_APP_ID");
                if (temp != null && !temp.equals(""))
                    appId = temp.trim();

                temp = appInfo.metaData.getString("DTN_SECRET_KEY");
                if (temp != null && !temp.equals(""))
                    secretKey = temp.trim();

                temp = appInfo.metaData.getString("DTN_PLACE_ID");
                if (temp != null && !temp.equals(""))
                    placeId = temp.trim();
            }

            // This preferences file holds the generated emulator id, so the same id comes back on
            // later launches.
            SharedPreferences prefs = context.getSharedPreferences(
                    "sydedor_preference", Context.MODE_PRIVATE);

            // Configure the devices and application information.
            deviceType = "android";
            deviceName = Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
            countryCode = Locale.getDefault().getCountry();
            languageCode = Locale.getDefault().getLanguage();

            // Get the device ID from the telephony service; fall back to a
            // stored random emulator ID.
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    try {
                        deviceId = telephonyManager.getDeviceId();
                    } catch (Exception e) {
                        AdLog.error(TAG, "Error getting deviceID. e: " + e.toString());
                    }
                }

                // A null id, an empty id, "000000000000000" or "0" counts as an emulator. Any
                // other id is lowercased and kept.
                boolean isEmulator = false;
                if (deviceId == null) {
                    AdLog.error(TAG, "Device id is null.");
                    isEmulator = true;
                } else if (deviceId.length() == 0
                        || deviceId.equals("000000000000000")
                        || deviceId.equals("0")) {
                    AdLog.error(TAG, "Device id is empty or an emulator.");
                    isEmulator = true;
                } else {
                    deviceId = deviceId.toLowerCase();
                }

                if (isEmulator ) {
                    StringBuffer emulatorId = new StringBuffer();
                    emulatorId.append("EMULATOR");
                    String sid = prefs.getString("emulatorDeviceId", null);

                    // The generated id is "EMULATOR" plus 32 random characters, all lowercased, 40
                    // characters in total. For one character, Math.random()*100 = 47.3 gives 47,
                    // then 47 % 30 = 17, which picks 'h'.
                    if (sid == null || sid.equals("")) {
                        String characterPull = "1234567890abcdefghijklmnopqrstuvw";

                        for (int i = 0; i < 32; i++) {
                            double chIndexDouble = Math.random() * 100.0D;
                            int chIndex = ((int) chIndexDouble) % 30;
                            char ch = characterPull.charAt(chIndex);
                            emulatorId.append(ch);
                        }

                        deviceId = emulatorId.toString();
                        deviceId = deviceId.toLowerCase();

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("emulatorDeviceId", deviceId);
                        // commit writes synchronously, so the id is stored before it is used.
                        editor.commit();
                    } else {
                        // A stored id is reused as-is, which keeps the device id stable.
                        deviceId = sid;
                    }
                }
            } catch (Exception e) {
                AdLog.error(TAG, 
                        "Error getting deviceID. e: " + e.toString());
            }

            // Try to get the screen density, width, height.
            try {
                // Density in dpi, width and height in pixels, each stored as a decimal string.
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                screenDensity = "" + dm.densityDpi;
                screenWidth = "" + dm.widthPixels;
                screenHeight = "" + dm.heightPixels;
            } catch (Exception e) {
                AdLog.error(TAG, 
                        "Error getting screen densityDpi/widthPixels/heightPixels: "
                                + e.toString());
            }

            // Net Type
            try {
                ConnectivityManager connectiveManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectiveManager
                        .getActiveNetworkInfo();

                // A non-mobile network stores its lowercased type name, such as "wifi". A mobile
                // network stores its lowercased extra info instead.
                if (networkInfo != null && !networkInfo.getTypeName()
                        .toLowerCase().equals("mobile")) {
                    netType = networkInfo.getTypeName().toLowerCase();
                } else {
                    netType = networkInfo.getExtraInfo().toLowerCase();
                }
            } catch (Exception e) {
                AdLog.error(TAG, "Error getting net type:"
                        + e.getMessage());
            }

            AdLog.info(TAG, "appID: [" + appId + "]");
            // The secret key is masked in the log, unlike the other values.
            AdLog.info(TAG, "secretKey: [****]");
            AdLog.info(TAG, "placeID:[" + placeId + "]");

            AdLog.info(TAG, "userID: [" + userId + "]");
            AdLog.info(TAG, "deviceID: [" + deviceId + "]");
            AdLog.info(TAG, "deviceName: [" + deviceName + "]");
            AdLog.info(TAG, "deviceType: [" + deviceType + "]");
            AdLog.info(TAG, "deviceOSVersion: [" + osVersion + "]");
            AdLog.info(TAG, "COUNTRY_CODE: [" + countryCode + "]");
            AdLog.info(TAG, "LANGUAGE_CODE: [" + languageCode + "]");
            AdLog.info(TAG, "density: [" + screenDensity + "]");
            AdLog.info(TAG, "screen_Width: [" + screenWidth + "]");
            AdLog.info(TAG, "screen_Height: [" + screenHeight + "]");
            AdLog.info(TAG, "net type:[" + netType + "]");
        } catch (Exception e) {
            AdLog.error(TAG, "init device info error:"
                    + e.getMessage());
        }

    }

    /**
     * These overloads pass empty app id and secret key, so those values must come from manifest
     * metadata.
     */
    public static AppConnect getInstance(Context context) {
        return getInstance(context, "", "", "", null);
    }

    public static AppConnect getInstance(Context context,
            ReceiveNotifier notifier) {
        return getInstance(context, "", "", "", notifier);
    }

    public static AppConnect getInstance(Context context,
            String userid) {
        return getInstance(context, "", "", userid, null);
    }

    public static AppConnect getInstance(Context context,
            String userid, ReceiveNotifier notifier) {
        return getInstance(context, "", "", userid, notifier);
    }

    /**
     * Only the first call builds the instance. Later calls return it and ignore all their
     * arguments until finalize clears it.
     */
    public static AppConnect getInstance(Context context,
            String appid, String secretKey, String userid, ReceiveNotifier notifier) {
        if (instance == null) {
            instance = new AppConnect(context, appid, secretKey, userid,
                    notifier);
        }
        return instance;
    }

    public static AppConnect getInstance(AppConfig config) {
        return getInstance(config.getCtx(), config.getAppID(),
                config.getSecretKey(), config.getClientUserID(),
                config.getReceiveNotifier());
    }

    /**
     * A negative amount is only logged and no notifier is called. Zero is accepted.
     */
    public void AddAmount(float amount, AddNotifier notifier) {
        if (amount < 0) {
            AdLog.error(TAG, 
                    "AddAmount error: Amount must be a positive number");
        } else {
            addAmount = "" + amount;
            // The task is built from the singleton, which is also this object unless finalize has
            // cleared it.
            if (instance != null) {
                addNotifier = notifier;
                instance.addAmountTask = new AddAmountTask(instance);
                instance.addAmountTask.execute();
            }
        }
    }

    /**
     * Carries the same extras as ShowAdsOffers but returns the intent for the caller to start. It
     * returns null if building it throws.
     */
    public Intent GetAdsIntent(String clientParams) {
        Intent iAd = null;
        try {
            iAd = new Intent(context, AdsOffersWebView.class);
            // clientParams is appended unencoded. An empty value gives "...clientParams=&".
            iAd.putExtra("URL_PARAMS", urlParams
                    + "clientParams=" + clientParams + "&");
            iAd.putExtra("app_id", appId);
            iAd.putExtra("secret_key", secretKey);
            iAd.putExtra("device_id", deviceId);
            iAd.putExtra("USER_ID", userId);
            iAd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            AdLog.error(TAG, 
                "\u65e0\u6cd5\u663e\u793a\u5e7f\u544a\u4fe1\u606f\uff0c\u9519\u8bef\uff1a"
                        + e.getMessage());
            iAd = null;
        }
        return iAd;
    }

    public void GetAmount(GetAmountNotifier notifier) {
        if (instance != null) {
            getAmountNotifier = notifier;
            instance.getAmountTask = new GetAmountTask(instance);
            instance.getAmountTask.execute();
        }
    }

    /**
     * Opens the offers screen with an empty clientParams.
     */
    public void ShowAdsOffers() {
        ShowAdsOffers("");
    }

    public void ShowAdsOffers(String clientParams) {
        try {
            Intent iAd = new Intent(context, AdsOffersWebView.class);
            iAd.putExtra("URL_PARAMS", urlParams
                    + "clientParams=" + clientParams + "&");
            iAd.putExtra("app_id", appId);
            iAd.putExtra("secret_key", secretKey);
            iAd.putExtra("device_id", deviceId);
            iAd.putExtra("USER_ID", userId);
            iAd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK is set above because the stored context may not be an
            // Activity, and starting an activity from such a context needs that flag.
            context.startActivity(iAd);
        } catch (Exception e) {
            AdLog.error(TAG, 
                    "\u65e0\u6cd5\u663e\u793a\u5e7f\u544a\u4fe1\u606f\uff0c\u9519\u8bef\uff1a"
                            + e.getMessage());
        }

    }

    /**
     * Same checks and flow as AddAmount, but it uses spendAmount, spendNotifier and
     * SpendAmountTask.
     */
    public void SpendAmount(float amount, SpendNotifier notifier) {
        if (amount < 0) {
            AdLog.error(TAG, 
                    "SpendAmount error: Amount must be a positive number");
        } else {
            spendAmount = "" + amount;
            if (instance != null) {
                spendNotifier = notifier;
                instance.spendTask = new SpendAmountTask(instance);
                instance.spendTask.execute();
            }
        }
    }

    @Override
    public void finalize() {
        // A failed unregister is logged and does not stop the rest of the cleanup.
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                AdLog.error(
                        TAG,
                        "unregisterReceiver activityAdsAppReveiver error:"
                                + e.getMessage());
            }
        }
        // The singleton is cleared only if it is this object, so the next getInstance builds a
        // fresh one.
        if (instance == this) instance = null;
        AdLog.info(TAG, "Cleaning com.sydedor.AdPublisher resources.");
    }

}
