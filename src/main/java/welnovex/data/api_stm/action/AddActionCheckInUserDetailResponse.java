/*
 * The check-in response, whose response value is deserialized as a plain string.
 */
package welnovex.data.api_stm.action;

import welnovex.data.api_stm.base.BaseResponse;

public class AddActionCheckInUserDetailResponse extends BaseResponse<String> {
}
