/*
 * Carries one medication entry as Gson maps it from camelCase JSON keys. Every field is a String
 * with a plain getter and setter, so nothing is parsed, checked or defaulted, and a key absent
 * from the JSON leaves its field null.
 */
package welnovex.data.detail;

import com.google.gson.annotations.SerializedName;

public class MedCurrDetail {
    /**
     * Keys must match the JSON exactly, including case, as in deptID and doctorID; a mismatch
     * leaves the field null without any error from Gson.
     */
    @SerializedName("deptID")
    private String mDeptID;                                                 // 科別編號
    @SerializedName("deptName")
    private String mDeptName;                                               // 科別名稱
    @SerializedName("doctorID")
    private String mDoctorID;                                               // 醫師編號
    @SerializedName("doctorName")
    private String mDoctorName;                                             // 醫師名稱
    @SerializedName("medicaID")
    private String mMedicaID;                                               // 藥品編號
    @SerializedName("medicaName")
    private String mMedicaName;                                             // 藥物名稱
    /**
     * The link is kept as received; nothing here checks that it is a well-formed URL.
     */
    @SerializedName("medURL")
    private String mMedURL;                                                 // 網址
    @SerializedName("medCopy")
    private String mMedCopy;                                                // 備註
    /**
     * Stored as text; the date format is whatever the source sends.
     */
    @SerializedName("medFlim")
    private String mMedFlim;                                                // 更新日期
    @SerializedName("medCuntWord")
    private String mMedCuntWord;                                            // 系統新增文字訊息，寫入醫師處置

    /**
     * Accessors below return fields directly, so callers should expect null for any key the JSON
     * omitted.
     */
    public String getDeptID(){
        return mDeptID;
    }

    public void setDeptID(String deptID){
        mDeptID = deptID;
    }

    public String getDeptName(){
        return mDeptName;
    }

    public void setDeptName(String deptName){
        mDeptName = deptName;
    }

    public String getDoctorID(){
        return mDoctorID;
    }

    public void setDoctorID(String doctorID){
        mDoctorID = doctorID;
    }

    public String getDoctorName(){
        return mDoctorName;
    }

    public void setDoctorName(String doctorName){
        mDoctorName = doctorName;
    }

    public String getMedicaID(){
        return mMedicaID;
    }

    public void setMedicaID(String medicaID){
        mMedicaID = medicaID;
    }

    public String getMedicaName(){
        return mMedicaName;
    }

    public void setMedicaName(String medicaName){
        mMedicaName = medicaName;
    }

    public String getMedURL(){
        return mMedURL;
    }

    public void setMedURL(String medURL){
        mMedURL = medURL;
    }

    public String getMedCopy(){
        return mMedCopy;
    }

    public void setMedCopy(String medCopy){
        mMedCopy = medCopy;
    }

    public String getMedFlim(){
        return mMedFlim;
    }

    public void setMedFlim(String medFlim){
        mMedFlim = medFlim;
    }

    public String getMedCuntWord(){
        return mMedCuntWord;
    }

    public void setMedCuntWord(String medCuntWord){
        mMedCuntWord = medCuntWord;
    }
}
