package welnovex.data.api_stm.member.sign_up;

import welnovex.data.api_stm.base.BaseRequest;

/**
 * 註冊帳號 Request 參數
 */
public class SignUpRequest extends BaseRequest<SignUpRequest.Body> {
    /**
     * Adds nothing to UserInfoBody: the account and password to create.
     */
    public static class Body extends BaseRequest.UserInfoBody {

    }

    public SignUpRequest() {
        setBody(new Body());
    }

    public void setAccount(String account) {
        getBody().setAccount(account);
    }

    public void setPassword(String password) {
        getBody().setPassword(password);
    }
}
