/*
 * Gathers notice center content for one user: push messages, calendar entries and a list of error
 * messages. The constructor creates both content lists, and each list getter recreates an empty
 * list if a setter stored null, so the getters never return null. Errors are collected by
 * appending through addErrorMsg.
 */
package welnovex.data.feature;

import java.util.ArrayList;
import java.util.List;

import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.NoticeMessageDetail;
import welnovex.data.detail.UserDetail;

public class NoticeCenterData {

    private UserDetail mUser;
    private List<NoticeMessageDetail> mPushMessageDetailList;
    private List<CalendarDetail> mCalendarDetailList;
    private List<String> mErrorMsg;



    public NoticeCenterData(){
        mPushMessageDetailList = new ArrayList<>();
        mCalendarDetailList = new ArrayList<>();
    }

    public UserDetail getUser() {
        return mUser;
    }

    /**
     * Stores the result of copyBase rather than the object passed in; a null argument clears the
     * user.
     */
    public void setUser(UserDetail user) {
        if (user != null){
            mUser = user.copyBase();
        }else {
            mUser = null;
        }
    }


    public List<NoticeMessageDetail> getPushMessageDetailList() {
        if (mPushMessageDetailList == null)
            mPushMessageDetailList = new ArrayList<>();

        return mPushMessageDetailList;
    }

    public void setPushMessageDetailList(List<NoticeMessageDetail> pushMessageDetailList) {
        mPushMessageDetailList = pushMessageDetailList;
    }

    public List<CalendarDetail> getCalendarDetailList() {
        if (mCalendarDetailList == null)
            mCalendarDetailList = new ArrayList<>();

        return mCalendarDetailList;
    }

    public void setCalendarDetailList(List<CalendarDetail> calendarDetailList) {
        mCalendarDetailList = calendarDetailList;
    }

    /**
     * Created lazily on first access. addErrorMsg goes through here, so the first error added
     * creates the list.
     */
    public List<String> getErrorMsg() {
        if (mErrorMsg == null)
            mErrorMsg = new ArrayList<>();
        return mErrorMsg;
    }

    /**
     * Appends to the error list. Each call adds one entry, null included.
     */
    public void addErrorMsg(String msg) {
        getErrorMsg().add(msg);
    }
}
