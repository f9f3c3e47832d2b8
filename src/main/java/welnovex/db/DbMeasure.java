/*
 * Holds one row of the DB_MEASURE table as a mutable bean whose thirteen fields mirror its columns
 * in order, which DbMeasureDao binds and reads by position. Every field is a nullable wrapper or
 * String, so an unset value is written as NULL and read back as null.
 */
package welnovex.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbMeasure {
    @Id
    private Long id;
    /**
     * Three states: the DAO stores null as NULL, true as 1 and false as 0.
     */
    private Boolean IsUpload;
    private Integer RecordDate;
    private Integer RecordTime;
    /**
     * PhyHeight and the other Phy fields below are Strings kept in TEXT columns, so nothing here
     * checks that they hold numbers.
     */
    private String PhyHeight;
    private String PhyWeight;
    private String PhySystolic;
    private String PhyDiastolic;
    private String PhyPulse;
    private String ChangDate;
    private String ChangTime;
    private String ApplyFiles;
    private String PhyBodytemp;
    /**
     * Parameter order must match the DAO's readEntity, which passes cursor offsets 0 through 12 in
     * this order; swapping two String parameters would still compile but put values in the wrong
     * fields.
     */
    public DbMeasure(Long id, Boolean IsUpload, Integer RecordDate,
            Integer RecordTime, String PhyHeight, String PhyWeight,
            String PhySystolic, String PhyDiastolic, String PhyPulse,
            String ChangDate, String ChangTime, String ApplyFiles,
            String PhyBodytemp) {
        this.id = id;
        this.IsUpload = IsUpload;
        this.RecordDate = RecordDate;
        this.RecordTime = RecordTime;
        this.PhyHeight = PhyHeight;
        this.PhyWeight = PhyWeight;
        this.PhySystolic = PhySystolic;
        this.PhyDiastolic = PhyDiastolic;
        this.PhyPulse = PhyPulse;
        this.ChangDate = ChangDate;
        this.ChangTime = ChangTime;
        this.ApplyFiles = ApplyFiles;
        this.PhyBodytemp = PhyBodytemp;
    }
    public DbMeasure(Long id) {
        this.id = id;
    }
    /**
     * Leaves every field null, including id, so inserting it writes an all-NULL row and SQLite
     * supplies the id.
     */
    public DbMeasure() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Boolean getIsUpload() {
        return this.IsUpload;
    }
    public void setIsUpload(Boolean IsUpload) {
        this.IsUpload = IsUpload;
    }
    public Integer getRecordDate() {
        return this.RecordDate;
    }
    public void setRecordDate(Integer RecordDate) {
        this.RecordDate = RecordDate;
    }
    public Integer getRecordTime() {
        return this.RecordTime;
    }
    public void setRecordTime(Integer RecordTime) {
        this.RecordTime = RecordTime;
    }
    public String getPhyHeight() {
        return this.PhyHeight;
    }
    public void setPhyHeight(String PhyHeight) {
        this.PhyHeight = PhyHeight;
    }
    public String getPhyWeight() {
        return this.PhyWeight;
    }
    public void setPhyWeight(String PhyWeight) {
        this.PhyWeight = PhyWeight;
    }
    public String getPhySystolic() {
        return this.PhySystolic;
    }
    public void setPhySystolic(String PhySystolic) {
        this.PhySystolic = PhySystolic;
    }
    public String getPhyDiastolic() {
        return this.PhyDiastolic;
    }
    public void setPhyDiastolic(String PhyDiastolic) {
        this.PhyDiastolic = PhyDiastolic;
    }
    public String getPhyPulse() {
        return this.PhyPulse;
    }
    public void setPhyPulse(String PhyPulse) {
        this.PhyPulse = PhyPulse;
    }
    public String getChangDate() {
        return this.ChangDate;
    }
    public void setChangDate(String ChangDate) {
        this.ChangDate = ChangDate;
    }
    public String getChangTime() {
        return this.ChangTime;
    }
    public void setChangTime(String ChangTime) {
        this.ChangTime = ChangTime;
    }
    public String getApplyFiles() {
        return this.ApplyFiles;
    }
    public void setApplyFiles(String APPLY_FILES) {
        this.ApplyFiles = APPLY_FILES;
    }
    public String getPhyBodytemp() {
        return this.PhyBodytemp;
    }
    public void setPhyBodytemp(String PHY_BODYTEMP) {
        this.PhyBodytemp = PHY_BODYTEMP;
    }
}
