/*
 * Holds one link record as Gson reads it from lowercase JSON keys; every field is a String, so a
 * key absent from the JSON leaves its field null. Dates and times arrive in separate fields, and
 * the class keeps them as the text received without parsing, pairing or validating them.
 */
package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

/**
 * 宣告甄別資訊與病患資訊之關聯檔欄位
 */
public class ActionUser {
    // 甄別ID
    @SerializedName("qrpid")
    private String mQrPId;                          // 甄別ID
    // 病人ID
    @SerializedName("qrpuser")
    private String mQrPUsr;                         // 病人ID
    // 病人名稱
    @SerializedName("qrpuname")
    private String mQrPUsrName;                     // 病人名稱
    // 黑名單註記
    @SerializedName("qrpaux")
    private String mQrPAux;                         // 黑名單註記
    // 設定黑名單日期
    @SerializedName("qrpbdt")
    private String mQrPBdt;                         // 設定黑名單日期
    // 設定黑名單時間
    @SerializedName("qrpbtm")
    private String mQrPBtm;                         // 設定黑名單時間
    // 解除黑名單日期
    @SerializedName("qrpadt")
    private String mQrPAdt;                         // 解除黑名單日期
    // 解除黑名單時間
    @SerializedName("qrpatm")
    private String mQrPAtm;                         // 解除黑名單時間
    // 用藥指導紀錄日期
    @SerializedName("qrpcdt")
    private String mQrPCdt;                         // 用藥指導紀錄日期
    // 用藥指導紀錄時間
    @SerializedName("qrpctm")
    private String mQrPCtm;                         // 用藥指導紀錄時間
    // 資料異動時間
    @SerializedName("qrpuptm")
    private String mQrPUpTm;                        // 資料異動時間

    /**
     * Accessors are plain pass-throughs with no defaulting, so callers must handle null for fields
     * the JSON omitted.
     */
    public String getQrPId() {
        return mQrPId;
    }

    public void setQrPId(String qrPId) {
        mQrPId = qrPId;
    }

    public String getQrPUsr() {
        return mQrPUsr;
    }

    public void setQrPUsr(String qrPUsr) {
        mQrPUsr = qrPUsr;
    }

    public String getQrPUsrName() {
        return mQrPUsrName;
    }

    public void setQrPUsrName(String qrPUsrName) {
        mQrPUsrName = qrPUsrName;
    }

    public String getQrPAux() {
        return mQrPAux;
    }

    public void setQrPAux(String qrPAux) {
        mQrPAux = qrPAux;
    }

    public String getQrPBdt() {
        return mQrPBdt;
    }

    public void setQrPBdt(String qrPBdt) {
        mQrPBdt = qrPBdt;
    }

    public String getQrPBtm() {
        return mQrPBtm;
    }

    public void setQrPBtm(String qrPBtm) {
        mQrPBtm = qrPBtm;
    }

    public String getQrPAdt() {
        return mQrPAdt;
    }

    public void setQrPAdt(String qrPAdt) {
        mQrPAdt = qrPAdt;
    }

    public String getQrPAtm() {
        return mQrPAtm;
    }

    public void setQrPAtm(String qrPAtm) {
        mQrPAtm = qrPAtm;
    }

    public String getQrPCdt() {
        return mQrPCdt;
    }

    public void setQrPCdt(String qrPCdt) {
        mQrPCdt = qrPCdt;
    }

    public String getQrPCtm() {
        return mQrPCtm;
    }

    public void setQrPCtm(String qrPCtm) {
        mQrPCtm = qrPCtm;
    }

    public String getQrPUpTm() {
        return mQrPUpTm;
    }

    public void setQrPUpTm(String qrPUpTm) {
        mQrPUpTm = qrPUpTm;
    }
}
