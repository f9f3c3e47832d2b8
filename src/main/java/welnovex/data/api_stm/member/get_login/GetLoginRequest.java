/*
 * Login request wrapper whose Body adds no keys to BaseRequest.UserInfoBody.
 */
package welnovex.data.api_stm.member.get_login;

import welnovex.data.api_stm.base.BaseRequest;

/**
 * 登入 Request 參數
 * */
public class GetLoginRequest extends BaseRequest<GetLoginRequest.Body> {
    public static class Body extends BaseRequest.UserInfoBody {

    }
}
