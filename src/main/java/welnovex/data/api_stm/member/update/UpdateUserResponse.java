package welnovex.data.api_stm.member.update;

import welnovex.data.api_stm.base.BaseResponse;

/**
 * 修改帳號 Response 參數
 * */
public class UpdateUserResponse extends BaseResponse<String> {
}
