/*
 * Holds app and device details in mutable public static fields shared across the process. Only
 * VERSION_CODE, VERSION_NAME, APP_ID, PLATFORM and DATABASE_DEFINED start with values; the other
 * fields stay null until code elsewhere assigns them.
 */
package in.lorvinex.calculator.lic.view;

/*class to contain the app and device information
 */
public class InfoContainer {
		

	public static String VERSION_CODE = "17";
	public static String VERSION_NAME = "3.1";
	public static String APP_ID = "3";
	public static String DEVICE_ID;
	public static String MOBILE_NO;
	public static String NAME;
	public static String EMAIL_ID;
	public static String DEVICE_MODEL;
	public static String DEVICE_OS;
	public static boolean DATABASE_DEFINED=false;
	public static String PRODUCT_KEY;
	public static String MODE;
	public static String STATE;
	public static String VALIDITY;
	public static String PLATFORM="Android";
}
