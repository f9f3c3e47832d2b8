package brariza.data.api.base;

import com.google.gson.annotations.SerializedName;

/**
 * Xpert reply: an empty errorMsg means success; data holds the payload.
 */
public class BaseResponse<T> {

    @SerializedName("errorMsg")
    private String mErrorMsg;

    @SerializedName("data")
    private T mData;

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public T getData() {
        return mData;
    }
}
