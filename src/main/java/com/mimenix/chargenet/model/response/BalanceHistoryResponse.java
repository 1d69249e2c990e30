/*
 * Carries the balance entries that Gson parses from the balance history call, matching the
 * balanceList field to its JSON key by name.
 */
package com.mimenix.chargenet.model.response;

import com.mimenix.chargenet.dto.Balance;

import java.util.List;

public class BalanceHistoryResponse extends BaseResponse {
    private List<Balance> balanceList;

    public void setBalanceList(List<Balance> balanceList) {
        this.balanceList = balanceList;
    }

    public List<Balance> getBalanceList() {
        return balanceList;
    }
}
