/*
 * Carries the cards that Gson parses from the card listing call, matching the cards field to the
 * JSON key of the same name.
 */
package com.mimenix.chargenet.model.response;

import com.mimenix.chargenet.dto.CreditCard;

import java.util.List;

public class CardResponse extends BaseResponse {
    private List<CreditCard> cards;

    public void setCards(List<CreditCard> cards) {
        this.cards = cards;
    }

    public List<CreditCard> getCards() {
        return cards;
    }
}
