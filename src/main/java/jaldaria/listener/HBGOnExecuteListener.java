package jaldaria.listener;

/**
 * 【关于HBGOnExecuteListener】
 *      1. 数据准备执行
 */

public interface HBGOnExecuteListener<REQUEST , RESPONSE> {

    /**
     * 回调反馈接口
     * @param request
     * @param response
     * @param isEmpty        is RESPONSE not null
     * @param exception
     */
    public void onExecute(REQUEST request ,
                            RESPONSE response,
                            boolean isEmpty,
                            Throwable exception);
}
