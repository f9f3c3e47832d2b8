package lorsalin.listener;

import com.google.zxing.Result;

/**
 * 【关于HBGOnBarcodeReceiveListener】
 *      1. HBGBarcodeScanView解出条码时回调（主线程）
 */
public interface HBGOnBarcodeReceiveListener {

    /**
     * 解出条码
     * @param result 条码结果
     * @return true：已接受，不再解码；false：继续解码下一帧
     */
    public boolean onReceive(Result result);
}
