/*
 * Response wrapper whose Body adds nothing to RepairDetail, so it holds exactly RepairDetail's
 * fields.
 */
package welnovex.data.api_stm.repair.get_repair;

import welnovex.data.api_stm.base.BaseResponse;
import welnovex.data.detail.RepairDetail;

/**
 * 修繕 Response 參數
 * */
public class GetRepairDetailResponse extends BaseResponse<GetRepairDetailResponse.Body> {
    public static class Body extends RepairDetail{
    }
}
