/*
 * Holds constants for the classes that implement it: preference file and key names, JSON field
 * names, status strings, pack flags, toast codes and day counts. Interface fields are implicitly
 * public static final, so an implementing class such as ServiceTax uses them without a qualifier.
 */
package in.lorvinex.calculator.lic.view;

public interface SharedContents {
    String APP_NAME = "LIC Premium Calculator";
    String PREF_USER_INFO = "user_info";
    String PREF_UI_KEY_NAME = "name";
    String PREF_UI_KEY_IS_FIRST_TIME = "is_first_time";
    String PREF_UI_KEY_TODAY_VIST = "pref_key";
    String PREF_UI_KEY_EMIAL_ID = "email";
    String PREF_UI_KEY_MOBILE_NO = "mobile_no";
    /**
     * The pincode value is stored under the key "state", both here and in JSON_KEY_PINCODE.
     */
    String PREF_UI_KEY_PINCODE = "state";
    String PREF_UI_KEY_DEVICE_ID = "device_id";
    String PREF_UI_KEY_DEVICE_MODEL = "device_model";
    String PREF_UI_KEY_LORVINEX_ID = "lorvinex_id";
    String PREF_VALIDITY = "validity";
    String KEY_VALIDITY_INFO = "validity";
    String KEY_SHOW_VALIDITY_INFO = "show_button";
    String KEY_INIT_PREF_VALIDITY = "init_pref_validity";
    String KEY_EXPIRY_DATE_STR = "expiry_date_str";
    String KEY_PACK = "key_pack";
    int FAILURE = 0;
    int SUCCESS = 1;
    int PREF_MODE_PRIVATE = 1;
    String SUBSCRIPTION_TYPE_KEY = "trial_period";
    String VAL_TRUE = "true";
    String VAL_FALSE = "false";
    String VAL_TRAIL_ACTIVATED = "trail_activated";
    String VAL_TRAIL_EXPIRED = "trail_expired";
    String KEY_STATUS = "status";
    int TOAST_SUCCESS = 201;
    int TOAST_WARNING = 200;
    int TOAST_TIME = 2000;
    String JSON_KEY_FLAG = "flag";
    String JSON_KEY_MESSAGE = "message";
    String JSON_KEY_NAME = "name";
    String JSON_KEY_EMAIL_ID = "email";
    String JSON_KEY_MOBILE_NO = "mobile_no";
    String JSON_KEY_PINCODE = "state";
    String JSON_EXP_DATE = "expire_date";
    int FLAG_RS49_PACK = 1;
    int FLAG_RS500_PACK = 2;
    String VAL_MEMBERSHIP_EXPIRED = "app_expired";
    String VAL_30_DAYS_MEMBERSHIP_ACTIVATED = "membership_30_days";
    String VAL_1_YEAR_MEMBERSHIP_ACTIVATED = "member ship_1_year";
    int TRAIL_PERIOD = 7;
    String VAL_MEMBERSHIP_ACTIVATED = "membership_activated";
    /**
     * These three strings serve both as preference keys and as default values. Changing one
     * changes the key and also the default shown when nothing has been saved.
     */
    String KEY_TERM_TAX = "15.5";
    String KEY_FIRST_TERM_TAX = "3.625";
    String KEY_SECOND_TERM_TAX = "1.81";
    int TRAIL_LIMIT_REACHED_FIVE_DAYS = 5;
    int TRAIL_LIMIT_REACHED_SIX_DAYS = 6;
    String CHAR_SET = "UTF-8";

}
