/*
 * Response to push-token registration; the Void type argument means no typed body payload is read.
 */
package welnovex.data.api_xpert.register_push_token;

import welnovex.data.api_xpert.base.BaseResponse;

public class RegisterPushTokenResponse extends BaseResponse<Void> {

}
