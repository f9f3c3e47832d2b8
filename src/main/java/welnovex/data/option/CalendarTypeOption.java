package welnovex.data.option;

import com.google.gson.annotations.SerializedName;

/**
 * Calendar type from the login "activityOptions"; the value is sent as a calendar entry's
 * "activityClassification".
 */
public class CalendarTypeOption {

    @SerializedName("activityClassification")
    private String mValue;

    @SerializedName("activityName")
    private String mName;

    public CalendarTypeOption(String value, String name) {
        super();
        mValue = value;
        mName = name;
    }

    public String getValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }
}
