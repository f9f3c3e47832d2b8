package welnovex.data.api_stm.member.sign_up;

import welnovex.data.api_stm.base.BaseResponse;

/**
 * 註冊帳號 Response 參數
 * */
public class SignUpResponse extends BaseResponse<String> {
}
