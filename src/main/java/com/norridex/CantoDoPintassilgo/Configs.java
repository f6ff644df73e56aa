/*
 * Holds app-wide static settings: switches for ad kinds and push messaging, ad unit and messaging
 * IDs, outbound link values, the song file suffix and numeric constants.
 */
package com.norridex.CantoDoPintassilgo;

public class Configs {

    /**
     * These four switches are non-final statics, so code can change them at runtime; the first
     * three are boxed Boolean, the fourth a primitive.
     */
    public static Boolean SHOW_OPEN_APP = true;
    public static Boolean SHOW_BANNER = true;
    public static Boolean SHOW_INTERSTITIAL = true;
    public static boolean ENABLED_ONESIGNAL = true;
    public static final int ADS_INTERVAL = 1;



    //Application ID in OneSignal
    public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    //Banner Ads ID
    public static final String BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    //Interstitial Ads ID
    public static final String INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
   // AppOpen Ads ID
    public static final String APP_OPEN_ID = "YOUR_ADMOB_APP_OPEN_ID";

    public static final String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    public static final String PRIVACY_POLICY =  "https://privacy.example/privacy-policy/";
    public static final String MAIL = "feedback@app.example";

    /**
     * Matches the ".mp3" suffix SongAdapter appends to songPathName entries.
     */
    public static final String FILE_TYPE = ".mp3";

    public static final int KEY_EXIT = 2;

}
