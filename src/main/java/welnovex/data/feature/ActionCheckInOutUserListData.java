/*
 * Pairs a user, fixed at construction, with a list of check-in and check-out items and an error
 * message, both of which are set later.
 */
package welnovex.data.feature;

import java.util.List;

import welnovex.data.detail.ActionCheckInOutItem;
import welnovex.data.detail.UserDetail;

public class ActionCheckInOutUserListData {

    private List<ActionCheckInOutItem> actionCheckInOutUserListDataList;
    /**
     * This stays null unless setErrorMsg is called, so null means no error was set.
     */
    private String errorMsg = null;

    /**
     * This field is not final, but no setter changes it after the constructor.
     */
    private UserDetail user;

    public ActionCheckInOutUserListData(UserDetail user){
        this.user = user;
    }

    public UserDetail getUser() {
        return user;
    }

    /**
     * Null until setActionCheckInOutUserListDataList is called.
     */
    public List<ActionCheckInOutItem> getActionCheckInOutUserListDataList() {
        return actionCheckInOutUserListDataList;
    }

    public void setActionCheckInOutUserListDataList(List<ActionCheckInOutItem> actionCheckInOutUserListDataList) {
        this.actionCheckInOutUserListDataList = actionCheckInOutUserListDataList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
