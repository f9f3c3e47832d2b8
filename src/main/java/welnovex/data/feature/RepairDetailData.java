/*
 * Wraps a repair record and its user, and at construction remembers the record's repair class id
 * and admin list as the old values.
 */
package welnovex.data.feature;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.detail.RepairDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.option.RepairUserOption;

public class RepairDetailData {

    private RepairDetail mContent;
    private UserDetail mUser;

    private String mOldRepairClass;
    private List<RepairUserOption> mOldRepairUserOptionList;


    public RepairDetailData(RepairDetail content, UserDetail user) {
        mContent = content;
        mUser = user;


        // Read only here, so later reassignments on the record do not change these fields; a null
        // record leaves both null.
        if (mContent != null) {
            mOldRepairClass = mContent.getRepairClassId();
            mOldRepairUserOptionList = mContent.getAdminInfoList();
        }
    }


    public RepairDetail getContent() {
        return mContent;
    }

    public UserDetail getUser() {
        return mUser;
    }



    public String getOldRepairClass() {
        return mOldRepairClass;
    }

    public List<RepairUserOption> getOldRepairUserOptionList() {

        // A null content or a null admin list yields a new empty list, stored for later calls.
        if (mOldRepairUserOptionList == null)
            mOldRepairUserOptionList = new ArrayList<>();

        return mOldRepairUserOptionList;
    }
}
