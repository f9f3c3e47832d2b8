/*
 * Deserialization target whose response object holds the users of an action as a list of
 * ActionUser under infos.
 */
package welnovex.data.api_stm.action;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.ActionUser;

public class GetActionUserListResponse extends BaseResponse<GetActionUserListResponse.Body> {

    public static class Body extends BaseResponse.Body{

        @SerializedName("infos")
        private List<ActionUser> actionUserList;

        /**
         * Returns the list Gson built, or null when infos was absent, since nothing here creates
         * an empty list.
         */
        public List<ActionUser> getActionUserList() {
            return actionUserList;
        }

        public void setActionUserList(List<ActionUser> actionUserList) {
            this.actionUserList = actionUserList;
        }
    }

}
