package taldabex.impl;

/**
 * There are two ways to run a call. execute hands back the RESPONSE or throws. enqueue returns
 * nothing.
 */
public interface HBGCallImpl<REQUEST, RESPONSE> {
    /**
     * 執行呼叫。
     */
    void enqueue();

    /**
     * 呼叫執行後立即回復結果。
     *
     * @return 回覆結果。
     * @throws Exception 錯誤。
     */
    RESPONSE execute() throws Exception;

    /**
     * 是否執行中。
     *
     * @return 是：執行中。否：未執行或已結束。
     */
    boolean isExecuting();

    /**
     * 是否已結束。
     *
     * @return 是：已結束。否：未結束。
     */
    boolean isFinished();

    /**
     * 取消。
     */
    void cancel();
}
