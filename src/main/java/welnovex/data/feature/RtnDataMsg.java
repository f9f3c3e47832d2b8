package welnovex.data.feature;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of an action call: whether it succeeded, a message for the user and the data.
 */
public class RtnDataMsg<T> {

    @SerializedName("success")
    private boolean mSuccess;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private T mData;

    public boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
