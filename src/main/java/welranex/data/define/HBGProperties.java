/*
 * Declares one public constant string, LOG_TAG, and no other members.
 */
package welranex.data.define;

public class HBGProperties {

    // LogTAG 常數
    public static final String LOG_TAG = "WelraNex";

}
