package welnovex.data.option;

import com.google.gson.annotations.SerializedName;

/**
 * Repair class from getRepairClass; the value is a repair's "classificationId".
 */
public class RepairClassOption {

    @SerializedName("classificationId")
    private String mValue;

    @SerializedName("classificationName")
    private String mName;

    public String getValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }
}
