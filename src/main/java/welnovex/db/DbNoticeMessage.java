/*
 * Holds one notice record as a mutable bean. It has a Long primary key, a separate Long MessageId,
 * text fields for title, content and several times, and four Integer fields: IntSDate, IntSTime,
 * IntEDate and IntETime. Each getter and setter reads or writes a single field, so no field is
 * derived from or checked against another.
 */
package welnovex.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DbNoticeMessage {
    @Id
    private Long id;
    private Long MessageId;
    private String Title;
    private String Content;
    /**
     * CompleteStartTime and CompleteEndTime are plain Strings, so their format is whatever the
     * caller stores; nothing here parses them.
     */
    private String CompleteStartTime;
    private String CompleteEndTime;
    private String CreateTime;
    private String UpdateTime;
    /**
     * The Integer fields are set independently of the String times above, so updating one kind
     * leaves the other unchanged.
     */
    private Integer IntSDate;
    private Integer IntSTime;
    private Integer IntEDate;
    private Integer IntETime;
    /**
     * Parameters follow field declaration order, id first and IntETime last; any code that fills
     * this constructor by position must keep that order.
     */
    public DbNoticeMessage(Long id, Long MessageId, String Title, String Content,
            String CompleteStartTime, String CompleteEndTime, String CreateTime,
            String UpdateTime, Integer IntSDate, Integer IntSTime, Integer IntEDate,
            Integer IntETime) {
        this.id = id;
        this.MessageId = MessageId;
        this.Title = Title;
        this.Content = Content;
        this.CompleteStartTime = CompleteStartTime;
        this.CompleteEndTime = CompleteEndTime;
        this.CreateTime = CreateTime;
        this.UpdateTime = UpdateTime;
        this.IntSDate = IntSDate;
        this.IntSTime = IntSTime;
        this.IntEDate = IntEDate;
        this.IntETime = IntETime;
    }
    public DbNoticeMessage(Long id) {
        this.id = id;
    }
    /**
     * Leaves every field null, including id, so each value must be supplied through the setters.
     */
    public DbNoticeMessage() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getMessageId() {
        return this.MessageId;
    }
    public void setMessageId(Long MessageId) {
        this.MessageId = MessageId;
    }
    public String getTitle() {
        return this.Title;
    }
    public void setTitle(String Title) {
        this.Title = Title;
    }
    public String getContent() {
        return this.Content;
    }
    public void setContent(String Content) {
        this.Content = Content;
    }
    public String getCompleteStartTime() {
        return this.CompleteStartTime;
    }
    public void setCompleteStartTime(String CompleteStartTime) {
        this.CompleteStartTime = CompleteStartTime;
    }
    public String getCompleteEndTime() {
        return this.CompleteEndTime;
    }
    public void setCompleteEndTime(String CompleteEndTime) {
        this.CompleteEndTime = CompleteEndTime;
    }
    public String getCreateTime() {
        return this.CreateTime;
    }
    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
    public String getUpdateTime() {
        return this.UpdateTime;
    }
    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
    public Integer getIntSDate() {
        return this.IntSDate;
    }
    public void setIntSDate(Integer IntSDate) {
        this.IntSDate = IntSDate;
    }
    public Integer getIntSTime() {
        return this.IntSTime;
    }
    public void setIntSTime(Integer IntSTime) {
        this.IntSTime = IntSTime;
    }
    public Integer getIntEDate() {
        return this.IntEDate;
    }
    public void setIntEDate(Integer IntEDate) {
        this.IntEDate = IntEDate;
    }
    public Integer getIntETime() {
        return this.IntETime;
    }
    public void setIntETime(Integer IntETime) {
        this.IntETime = IntETime;
    }
}
