/*
 * Holds one self-report record as plain fields with getters and setters and no logic of its own.
 * Every field uses a wrapper or String type, so any value, the id included, can be null.
 */
package welnovex.db;

public class DbSelfReport {

    private Long id;
    private Boolean IsUpload;
    /**
     * RecordDate and RecordTime are Integer values, while ChangDate and ChangTime are kept as
     * String.
     */
    private Integer RecordDate;
    private Integer RecordTime;
    private String HealthSE;
    private String HealthAG;
    private String HealthPH;
    private String HealthFH;
    private String ChangDate;
    private String ChangTime;
    private String ApplyFiles;

    public DbSelfReport()
    {

    }

    /**
     * Sets only id; every other field stays null until a setter assigns it.
     */
    public DbSelfReport(Long id)
    {
        this.id=id;
    }

    /**
     * Arguments are assigned in the same order as the fields are declared, so positional callers
     * must keep that order; for example the fourth argument goes to RecordTime and the last to
     * ApplyFiles.
     */
    public DbSelfReport(Long id, Boolean IsUpload, Integer RecordDate,Integer RecordTime, String HealthSE, String HealthAG, String HealthPH,
                        String HealthFH,String ChangDate,String ChangTime,String ApplyFiles) {
        this.id=id;
        this.IsUpload=IsUpload;
        this.RecordDate=RecordDate;
        this.RecordTime=RecordTime;
        this.HealthSE=HealthSE;
        this.HealthAG=HealthAG;
        this.HealthPH=HealthPH;
        this.HealthFH=HealthFH;
        this.ChangDate=ChangDate;
        this.ChangTime=ChangTime;
        this.ApplyFiles = ApplyFiles;
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public Boolean getIsUpload() { return IsUpload; }

    public void setIsUpload(Boolean IsUpload) { this.IsUpload = IsUpload; }

    public Integer getRecordDate() { return RecordDate; }

    public void setRecordDate(Integer RecordDate) { this.RecordDate = RecordDate; }

    public Integer getRecordTime() { return RecordTime; }

    public void setRecordTime(Integer RecordTime) { this.RecordTime = RecordTime; }

    public String getHealthSE() { return HealthSE; }

    public void setHealthSE(String HealthSE) { this.HealthSE = HealthSE; }

    public String getHealthAG() { return HealthAG; }

    public void setHealthAG(String HealthAG) { this.HealthAG = HealthAG; }

    public String getHealthPH() { return HealthPH; }

    public void setHealthPH(String HealthPH) { this.HealthPH = HealthPH; }

    public String getHealthFH() { return HealthFH; }

    public void setHealthFH(String HealthFH) { this.HealthFH = HealthFH; }

    public String getChangDate() { return ChangDate; }

    public void setChangDate(String ChangDate) { this.ChangDate = ChangDate; }

    public String getChangTime() { return ChangTime; }

    public void setChangTime(String ChangTime) { this.ChangTime = ChangTime; }

    public String getApplyFiles() {
        return this.ApplyFiles;
    }

    public void setApplyFiles(String ApplyFiles) {
        this.ApplyFiles = ApplyFiles;
    }

}
