package taldabex.data.define;

/**
 * 定義類別。
 */
public class HBGProperties {
    /** 除錯訊息標籤。 */
    public static final String LOG_TAG = "TaldaBex";
}
