/*
 * Carries one record as exchanged in JSON: Gson fills each field from the lowercase key in its
 * @SerializedName, and the getters and setters read and write those fields with no checks or
 * conversion. All values but two are kept as raw strings, so dates and times stay in whatever text
 * form the source sends. The class is Serializable, so an instance can also go through Java
 * serialization with every field included.
 */
package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionDetail implements Serializable {
    /**
     * Gson matches key names exactly; renaming a Java field is harmless, but changing an
     * annotation string stops existing JSON from filling that field.
     */
    @SerializedName("qrid")
    private String mQrId;                           // 身份識別資訊
    @SerializedName("qrname")
    private String mQrName;                         // 甄別資訊顯示名稱
    /**
     * Kept as the text received; nothing in this class checks it against the stated format.
     */
    @SerializedName("qrdate")
    private String mQrDate;                         // 填報日期(YYYMMDD)
    @SerializedName("qrtime")
    private String mQrTime;                         // 更新時間(AP自訂時間，非伺服器時間)
    @SerializedName("qrsts")
    private String mQrSts;                          // 停用與否
    @SerializedName("qrdept")
    private String mQrDept;                         // 適用對象：科別
    @SerializedName("qruser")
    private String mQrUser;                         // 適用對象：病患
    @SerializedName("qrsdat")
    private String mQrSDat;                         // 生效日期
    @SerializedName("qredat")
    private String mQrEDat;                         // 失效日期
    @SerializedName("qrcdat")
    private String mQrCDat;                         // 警示日期
    @SerializedName("qrctim")
    private String mQrCTim;                         // 警示時間
    @SerializedName("qrtype")
    private String mQrType;                         // 甄別的子類別(專有名詞可查看字典資料表)
    @SerializedName("qruptm")
    private String mQrUpTm;                         // 更新時間(伺服器時間)
    /**
     * Boxed Integer, unlike the int below: a JSON record without qrclim leaves it null, which lets
     * callers tell an absent limit from zero.
     */
    @SerializedName("qrclim")
    private Integer mQrCLim;                        // 影響期間：N(天)
    /**
     * Primitive int, so an absent qrcnt reads back as 0 rather than null.
     */
    @SerializedName("qrcnt")
    private int mQrCnt;                             // 執行動作：累計次數

    @SerializedName("qrsignup")
    private String mQrSignUp;                       // 是否須簽收

    public String getQrId() {
        return mQrId;
    }

    public void setQrId(String qrId) {
        mQrId = qrId;
    }

    public String getQrName() {
        return mQrName;
    }

    public void setQrName(String qrName) {
        mQrName = qrName;
    }

    public String getQrDate() {
        return mQrDate;
    }

    public void setQrDate(String qrDate) {
        mQrDate = qrDate;
    }

    public String getQrTime() {
        return mQrTime;
    }

    public void setQrTime(String qrTime) {
        mQrTime = qrTime;
    }

    public String getQrSts() {
        return mQrSts;
    }

    public void setQrSts(String qrSts) {
        mQrSts = qrSts;
    }

    public String getQrDept() {
        return mQrDept;
    }

    public void setQrDept(String qrDept) {
        mQrDept = qrDept;
    }

    public String getQrUser() {
        return mQrUser;
    }

    public void setQrUser(String qrUser) {
        mQrUser = qrUser;
    }

    public String getQrCDat() {
        return mQrCDat;
    }

    public void setQrCDat(String qrCDat) {
        mQrCDat = qrCDat;
    }

    public String getQrCTim() {
        return mQrCTim;
    }

    public void setQrCTim(String qrCTim) {
        mQrCTim = qrCTim;
    }

    /**
     * May return null; assigning the result to an int unboxes it and throws NullPointerException
     * in that case.
     */
    public Integer getQrCLim() {
        return mQrCLim;
    }

    public void setQrCLim(Integer qrCLim) {
        mQrCLim = qrCLim;
    }

    public String getQrSDat() {
        return mQrSDat;
    }

    public void setQrSDat(String qrSDat) {
        mQrSDat = qrSDat;
    }

    public String getQrEDat() {
        return mQrEDat;
    }

    public void setQrEDat(String qrEDat) {
        mQrEDat = qrEDat;
    }

    public String getQrType() {
        return mQrType;
    }

    public void setQrType(String qrType) {
        mQrType = qrType;
    }

    public String getQrUpTm() {
        return mQrUpTm;
    }

    public void setQrUpTm(String qrUpTm) {
        mQrUpTm = qrUpTm;
    }

    /**
     * Never null; 0 both for a count of zero and for a count the JSON did not carry.
     */
    public int getQrCnt() {
        return mQrCnt;
    }

    public void setQrCnt(int qrCnt) {
        mQrCnt = qrCnt;
    }

    public String getQrSignUp() {
        return mQrSignUp;
    }

    public void setQrSignUp(String qrSignUp) {
        mQrSignUp = qrSignUp;
    }
}
