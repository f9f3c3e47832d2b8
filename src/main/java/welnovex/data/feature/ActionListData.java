/*
 * Holds one user's action list state: the user, a list of ActionDetail items, an update time
 * string and an error message. The item list getter creates an empty list on first null access, so
 * callers can add items in place. getTestData builds three fixed items through getTestItem without
 * touching the stored list.
 */
package welnovex.data.feature;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.detail.ActionDetail;
import welnovex.data.detail.UserDetail;

public class ActionListData {

    private List<ActionDetail> mActionItemList;
    /**
     * Stays null until setErrorMsg is called; nothing else here assigns it.
     */
    private String mErrorMsg = null;

    private UserDetail mUser;


    public ActionListData(UserDetail user){
        setUser(user);
    }


    public UserDetail getUser() {
        return mUser;
    }

    public void setUser(UserDetail user) {
        mUser = user;
    }


    private String mUpdateTime;

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * Returns the stored list itself, so the caller's additions persist. After
     * setActionItemList(null), the next call stores and returns a new empty list.
     */
    public List<ActionDetail> getActionItemList() {
        if (mActionItemList == null)
            mActionItemList = new ArrayList<>();
        return mActionItemList;
    }

    public void setActionItemList(List<ActionDetail> actionItemList) {
        mActionItemList = actionItemList;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    /**
     * Builds a new list from three hard-coded items on every call. The result is not stored in
     * mActionItemList, so getActionItemList is unaffected.
     */
    public List<ActionDetail> getTestData(){

        List<ActionDetail> testData = new ArrayList<>();

        testData.add(getTestItem("202003001", "活動一", "1090326",
                "1530", "1", "H840",
                "951217", "1090301", "1000",
                60, "1090310", "1090320"));

        testData.add(getTestItem("202003002", "測試活動一", "1090330",
                "1530", "", "H840",
                "951217", "1090302", "1000",
                50, "", ""));

        testData.add(getTestItem("202003003", "1090327領口罩活動", "1090327",
                "0800", "", "H840",
                "951217", "1090302", "1000",
                50, "", ""));


        return testData;

    }

    /**
     * Copies each argument into the matching setter of a new ActionDetail; qrCLim is a boxed
     * Integer, so a null reaches setQrCLim unchanged.
     */
    private ActionDetail getTestItem(String qrId, String qrName, String qrDate,
                                String qrTime, String qrSts, String qrDept,
                                String qrUser, String qrCDat, String qrCTim,
                                Integer qrCLim, String qrSDat, String qrEDat){

        ActionDetail actionDetail = new ActionDetail();

        actionDetail.setQrId(qrId);
        actionDetail.setQrName(qrName);
        actionDetail.setQrDate(qrDate);
        actionDetail.setQrTime(qrTime);
        actionDetail.setQrSts(qrSts);
        actionDetail.setQrDept(qrDept);
        actionDetail.setQrUser(qrUser);
        actionDetail.setQrCDat(qrCDat);
        actionDetail.setQrCTim(qrCTim);
        actionDetail.setQrCLim(qrCLim);
        actionDetail.setQrSDat(qrSDat);
        actionDetail.setQrEDat(qrEDat);

        return actionDetail;

    }
}
