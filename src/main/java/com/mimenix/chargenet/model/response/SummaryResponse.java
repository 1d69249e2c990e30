/*
 * Carries the totals from the summary call as plain strings, so energy, cost and time arrive
 * unparsed in whatever format the server sent; Gson matches the snake_case field names to the JSON
 * keys.
 */
package com.mimenix.chargenet.model.response;

public class SummaryResponse extends BaseResponse{
    private String total_energy;
    private String total_cost;
    private  String total_time;

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public void setTotal_energy(String total_energy) {
        this.total_energy = total_energy;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getTotal_energy() {
        return total_energy;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public String getTotal_time() {
        return total_time;
    }
}
