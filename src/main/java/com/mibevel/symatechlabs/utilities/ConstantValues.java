/*
 * Holds app-wide settings and user-facing text as public static strings that other classes read
 * without making an instance; none are final, so any code can reassign them at runtime.
 */
package com.mibevel.symatechlabs.utilities;

public class ConstantValues {

    /**
     * Two separate server roots are kept: one for the admin addons API and one for the versioned
     * mobile API.
     */
    public static String BASE_URL = "https://203.0.113.10/admin/addons/api/";
    public static String BASE_URL_MOBILE_V1 = "https://203.0.113.10/mobile/v1/";

    public static String APP_NAME = "Field Insights";
    public static String ACTION_BAR_BACKGROUND = "#1246ff";
    /**
     * Each INTENT_ value equals its own field name, so it reads as a key name rather than as
     * display text.
     */
    public static String INTENT_TITLE = "INTENT_TITLE";
    public static String INTENT_MESSAGE = "INTENT_MESSAGE";
    public static String INTENT_DATE = "INTENT_DATE";
    public static String INTENT_TIME = "INTENT_TIME";
    public static String LOGIN_ERROR = "Invalid Login Credentials";
    public static String FILL_IN_ALL_FIELDS_ERROR = "Fill in All Fields";
    public static String GENERAL_ERROR = "An Error Occured. Please Retry";
    /**
     * Like the INTENT_ keys, this is a key-style token, unlike the readable messages around it.
     */
    public static String SQL_ERROR = "SQL_ERROR";
    public static String ERROR_INTERNET = "You seem to be experiencing Connectivity Issues";
    public static String ERROR_POSTING = "An Error Occured";
    public static String SUCCESS_POSTING = "Success";
    public static String PHOTO_SAVED = "Photo Saved";
    public static String SELECT_CAMPAIGN = "Select Campaign";
    public static String CAMPAIGN_SELECTED = "Campaign Selected";
    public static String TURN_LOCATION_ON_OFF = "Turn your Location Off then Turn it On";
    public static String ABOUT_PHONE = "+254700000000";
    public static String ABOUT_EMAIL = "info@company.example";
    public static String RETRIEVING_LOCATION = "Retrieving location.Press Submit Again";
    public static String SHORT_CODE_SUCCESS_RESPONSE = "Successfull";
}
