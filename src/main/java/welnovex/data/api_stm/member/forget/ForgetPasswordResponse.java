package welnovex.data.api_stm.member.forget;

import welnovex.data.api_stm.base.BaseResponse;

/**
 * 忘記密碼 Response 參數
 * */
public class ForgetPasswordResponse extends BaseResponse<String> {
}
