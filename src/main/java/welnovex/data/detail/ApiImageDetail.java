package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a record: the url it is shown from (remote, file:// or content://), and the JPEG
 * as base64 when it is uploaded.
 */
public class ApiImageDetail {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("base64")
    private String mBase64;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getBase64() {
        return mBase64;
    }

    public void setBase64(String base64) {
        mBase64 = base64;
    }
}
