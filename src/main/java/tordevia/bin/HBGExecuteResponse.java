/*
 * Carries the outcome of one execution: the request, its result, a success flag, any exception and
 * an integer code. Nothing is derived between the fields. Until they are set, the code is 0, the
 * success flag is false and the rest are null.
 */
package tordevia.bin;

/**
 * Execute response struct.
 *
 */
public class HBGExecuteResponse<Request, Result> {
    /** Code */
    private int mCode = 0;

    /** Request */
    private Request mRequest;

    /** Result */
    private Result mResult;

    /** Success */
    private boolean mSuccess;

    /** Exception*/
    private Throwable mException;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public Request getRequest() {
        return mRequest;
    }

    public void setRequest(Request request) {
        mRequest = request;
    }

    public Result getResult() {
        return mResult;
    }

    public void setResult(Result result) {
        mResult = result;
    }

    public boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public Throwable getException() {
        return mException;
    }

    /**
     * Kept apart from the success flag, so a response can hold an exception while getSuccess still
     * returns true; callers must check both.
     */
    public void setException(Throwable exception) {
        mException = exception;
    }
}
