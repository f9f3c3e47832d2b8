/*
 * Holds a user, a list of ActionUser items and an error message; the user comes from the
 * constructor and the rest through setters.
 */
package welnovex.data.feature;

import java.util.List;

import welnovex.data.detail.ActionUser;
import welnovex.data.detail.UserDetail;

public class ActionUserListData {

    private List<ActionUser> actionUserItemList;
    private String errorMsg = null;

    private UserDetail user;

    public ActionUserListData(UserDetail user){
        setUser(user);
    }


    public UserDetail getUser() {
        return user;
    }

    public void setUser(UserDetail user) {
        this.user = user;
    }

    /**
     * Unlike the other list holders here, returns null until setActionUserItemList is called, so
     * callers must check for null.
     */
    public List<ActionUser> getActionUserItemList() {
        return actionUserItemList;
    }

    public void setActionUserItemList(List<ActionUser> actionUserItemList) {
        this.actionUserItemList = actionUserItemList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
