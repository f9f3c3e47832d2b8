/*
 * Holds a scheduled job: a string id, a start timestamp and a run length, both in milliseconds,
 * and a repeat count. REPEAT_NO (0) and REPEAT_LOOP (-1) are the named repeat values.
 */
package taldabex.data.detail;

/**
 * 排程資料。
 *
 */
public class HBGTimeWorkDetail {
    /** 鍵值。 */
    public static final String TAG_KEY = "TimeWorkDetailClass";

    // 重複類型的定義。
    public static final int REPEAT_NO = 0;
    public static final int REPEAT_LOOP = -1;

    /** 識別碼。 */
    private String mId = "";

    /** 開始時間(時間戳記、毫秒)。 */
    private long mFromTime = 0;

    /** 執行時間(時間長度、毫秒)。 */
    private long mDurationTime = 0;

    /** 重複次數。 */
    private int mRepeat = REPEAT_NO;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public long getFromTime() {
        return mFromTime;
    }

    /**
     * The boxed Long is unboxed on assignment, so passing null throws NullPointerException;
     * setRepeat does the same with a null Integer.
     */
    public void setFromTime(Long timeStamp) {
        mFromTime = timeStamp;
    }

    public long getDurationTime() {
        return mDurationTime;
    }

    public void setDurationTime(long timeDuration) {
        mDurationTime = timeDuration;
    }

    public int getRepeat() {
        return mRepeat;
    }

    public void setRepeat(Integer repeat) {
        mRepeat = repeat;
    }
}
