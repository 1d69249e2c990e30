/*
 * Callbacks for a promotion screen: one receives the fetched promotions, the other the plain
 * result of a redeem request.
 */
package com.mimenix.chargenet.mvp.views;

import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.PromotionResponse;

public interface PromotionView extends View {

    void showGetPromotionResponse(PromotionResponse response);

    void showRedeemPromotionResponse(BaseResponse response);
}
