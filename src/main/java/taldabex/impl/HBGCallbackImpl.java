package taldabex.impl;

/**
 * onCompleted covers both success and failure. Check isSuccessful before relying on response or
 * throwable.
 */
public interface HBGCallbackImpl<REQUEST, RESPONSE> {
    /**
     * onStart
     * 執行開始。
     * <br>
     * onStart
     * Start Execute.
     *
     * @param request 請求資料。
     *                <br>
     *                Execute request.
     */
    void onStart(REQUEST request);

    /**
     * onCompleted
     * 執行已完成。
     * <br>
     * onCompleted
     * Execution completed.
     *
     * @param request 請求資料。
     *                <br>
     *                Execute request.
     * @param response 回應資料。
     *                 <br>
     *                 Execute response.
     * @param isSuccessful 是否成功。
     *                     <br>
     *                     Successful.
     * @param throwable 錯誤。
     *                  <br>
     *                  Exception.
     */
    void onCompleted(REQUEST request, RESPONSE response, boolean isSuccessful, Throwable throwable);
}
