/*
 * Holds one user's repair records split into five lists, plus an update time string and an error
 * message. Each list getter creates and stores an empty list when its field is null, so callers
 * can add to the returned list in place and never receive null. Setters replace the list
 * reference, and passing null only makes the next get create a new empty list. The lists are
 * independent references; the class does not derive one from another.
 */
package welnovex.data.feature;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.detail.RepairDetail;
import welnovex.data.detail.UserDetail;

public class RepairListData {

    private List<RepairDetail> mDraftItemList; //草稿
    private List<RepairDetail> mWaitItemList; //已歸檔

    private List<RepairDetail> mRepairingPrivateItemList; //未結案(指定我)
    private List<RepairDetail> mRepairingDeptItemList; //未結案(非指定我)
    private List<RepairDetail> mAllItemList; //全部

    /**
     * Null until setErrorMsg is called; unlike the lists, it has no lazy default.
     */
    private String mErrorMsg = null;

    private UserDetail mUser;


    public RepairListData(UserDetail user){
        setUser(user);
    }


    public UserDetail getUser() {
        return mUser;
    }

    public void setUser(UserDetail user) {
        mUser = user;
    }


    /**
     * A free-form string set only through setUpdateTime; no parsing or format check happens here.
     */
    private String mUpdateTime;

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }


    public List<RepairDetail> getDraftItemList() {
        if (mDraftItemList == null)
            mDraftItemList = new ArrayList<>();

        return mDraftItemList;
    }

    public void setDraftItemList(List<RepairDetail> draftItemList) {
        mDraftItemList = draftItemList;
    }

    public List<RepairDetail> getWaitItemList() {
        if (mWaitItemList == null)
            mWaitItemList = new ArrayList<>();
        return mWaitItemList;
    }

    public void setWaitItemList(List<RepairDetail> waitItemList) {
        mWaitItemList = waitItemList;
    }

    public List<RepairDetail> getRepairingPrivateItemList() {

        if (mRepairingPrivateItemList == null)
            mRepairingPrivateItemList = new ArrayList<>();

        return mRepairingPrivateItemList;
    }

    public void setRepairingPrivateItemList(List<RepairDetail> repairingPrivateItemList) {
        mRepairingPrivateItemList = repairingPrivateItemList;
    }

    public List<RepairDetail> getRepairingDeptItemList() {

        if (mRepairingDeptItemList == null)
            mRepairingDeptItemList = new ArrayList<>();

        return mRepairingDeptItemList;
    }

    public void setRepairingDeptItemList(List<RepairDetail> repairingDeptItemList) {
        mRepairingDeptItemList = repairingDeptItemList;
    }

    public List<RepairDetail> getAllItemList() {
        if (mAllItemList == null)
            mAllItemList = new ArrayList<>();
        return mAllItemList;
    }

    public void setAllItemList(List<RepairDetail> allItemList) {
        mAllItemList = allItemList;
    }



    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }


}
