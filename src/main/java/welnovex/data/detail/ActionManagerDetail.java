/*
 * Maps one JSON link record to three string fields through Gson. Its keys start with capitals
 * (QrAId, QrAUsr, QrARle), and Gson matches them case-sensitively.
 */
package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

/**
 * 宣告甄別資訊與管理者資訊之關聯檔欄位
 */
public class ActionManagerDetail {
    // 甄別資訊 ID
    @SerializedName("QrAId")
    private String mQrAId;
    @SerializedName("QrAUsr")
    private String mQrAUsr;
    // 填報人與否：必填，固定值(1)
    @SerializedName("QrARle")
    private String mQrARle;

    public String getQrAId() {
        return mQrAId;
    }

    public void setQrAId(String qrAId) {
        mQrAId = qrAId;
    }

    public String getQrAUsr() {
        return mQrAUsr;
    }

    public void setQrAUsr(String qrAUsr) {
        mQrAUsr = qrAUsr;
    }

    public String getQrARle() {
        return mQrARle;
    }

    /**
     * Stores any string; the fixed value noted above is not enforced here.
     */
    public void setQrARle(String qrARle) {
        mQrARle = qrARle;
    }
}
