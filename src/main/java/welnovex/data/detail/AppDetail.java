/*
 * Keeps the previous user's account and type in memory; until set they read as an empty string and
 * -1, and nothing here validates them.
 */
package welnovex.data.detail;

public class AppDetail {
    private String mPrevUserAccount = "";
    private int mPrevUserType = -1;

    public String getPrevUserAccount() {
        return mPrevUserAccount;
    }

    public void setPrevUserAccount(String PrevUserAccount) {
        mPrevUserAccount = PrevUserAccount;
    }

    public int getPrevUserType() {
        return mPrevUserType;
    }

    public void setPrevUserType(int PrevUserType) {
        mPrevUserType = PrevUserType;
    }
}
