package welnovex.data.option;

import com.google.gson.annotations.SerializedName;

/**
 * A user who may take a repair, from the repair's "adminInfo".
 */
public class RepairUserOption {

    @SerializedName("userId")
    private String mUserId;

    @SerializedName("userName")
    private String mUserName;

    public RepairUserOption(String userId, String userName) {
        super();
        mUserId = userId;
        mUserName = userName;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }
}
