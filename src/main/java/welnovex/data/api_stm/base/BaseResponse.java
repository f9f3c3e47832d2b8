/*
 * Envelope that every response is read into: a status code, an error message and a response body
 * whose type each subclass fixes through T.
 */
package welnovex.data.api_stm.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    /**
     * Empty base class that response bodies extend; it adds no fields.
     */
    public static class Body {

    }

    /**
     * Stays 0 when the JSON has no statusCode.
     */
    @SerializedName("statusCode")
    private int mStatusCode = 0;

    @SerializedName("errorMessage")
    private String mErrorMessage;

    @SerializedName("response")
    private T mBody;

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    public T getBody() {
        return mBody;
    }

    public void setBody(T mBody) {
        this.mBody = mBody;
    }
}
