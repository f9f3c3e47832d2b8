/*
 * Holds one row of the DB_GET_CALENDAR_API_RECORD table as a mutable bean: a nullable Long key
 * plus the strings YearMonth and UpdateTime, which DbGetCalendarApiRecordDao binds to and reads
 * from columns 0 to 2.
 */
package welnovex.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbGetCalendarApiRecord {
    @Id
    private Long id;
    private String YearMonth;
    private String UpdateTime;
    /**
     * Parameter order id, YearMonth, UpdateTime must stay in step with the cursor offsets that the
     * DAO's readEntity passes in.
     */
    public DbGetCalendarApiRecord(Long id, String YearMonth, String UpdateTime) {
        this.id = id;
        this.YearMonth = YearMonth;
        this.UpdateTime = UpdateTime;
    }
    public DbGetCalendarApiRecord(Long id) {
        this.id = id;
    }
    public DbGetCalendarApiRecord() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getYearMonth() {
        return this.YearMonth;
    }
    public void setYearMonth(String YearMonth) {
        this.YearMonth = YearMonth;
    }
    public String getUpdateTime() {
        return this.UpdateTime;
    }
    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
}
