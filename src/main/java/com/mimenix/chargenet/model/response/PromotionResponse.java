/*
 * Adds the list of Promotion items that getPromotions returns to BaseResponse's status fields; the
 * list stays null until it is set.
 */
package com.mimenix.chargenet.model.response;

import com.mimenix.chargenet.dto.Promotion;

import java.util.List;

public class PromotionResponse extends BaseResponse {
    private List<Promotion> promotions;

    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }
}
