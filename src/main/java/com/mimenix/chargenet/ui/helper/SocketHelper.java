package com.mimenix.chargenet.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON messages of a live charge.
 */
public class SocketHelper {

    /**
     * One message from the charger on "/chargePointId". Every value is kept as text; a key the
     * message lacks reads as null.
     */
    public static class HeartbeatMessage {
        /**
         * Gson maps keys to these field names exactly. Renaming a field stops that key being read.
         */
        private String command;
        private String userID;
        private String state;
        private String transactionID;
        private String ticker;
        private String chargeTime;
        private String chargeAmount;
        private String userBalance;
        private String stopCondition;
        private String soc;
        private String energyCalc;
        private String transactionMessage;

        public String getCommand() {
            return command;
        }

        public String getUserID() {
            return userID;
        }

        public String getState() {
            return state;
        }

        public String getTransactionID() {
            return transactionID;
        }

        public String getTicker() {
            return ticker;
        }

        public String getChargeTime() {
            return chargeTime;
        }

        public String getChargeAmount() {
            return chargeAmount;
        }

        public String getUserBalance() {
            return userBalance;
        }

        public String getStopCondition() {
            return stopCondition;
        }

        public String getSoc() {
            return soc;
        }

        public String getEnergyCalc() {
            return energyCalc;
        }

        public String getTransactionMessage() {
            return transactionMessage;
        }
    }

    public static class JSONConverter {

        private static final Gson GSON = new Gson();

        /**
         * Never null: a payload that is not a JSON object of these keys gives an empty message,
         * which the charge screen ignores because it has no command.
         */
        public HeartbeatMessage getMQTTMessage(String json) {
            try {
                // fromJson returns null for null or empty input, hence the check below.
                HeartbeatMessage message = GSON.fromJson(json, HeartbeatMessage.class);
                if (message != null) {
                    return message;
                }
            } catch (JsonParseException ignored) {
            }
            return new HeartbeatMessage();
        }

        /**
         * The same shape as the start message the charge screen publishes: the user is named by
         * the stored RFID, or by the user id while no RFID is stored.
         */
        public JSONObject getStartMessage(Context context, String command, String chargePointId, String option) {
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // Empty when no RFID is stored, which selects the user id below.
            String rfid = preferences.getString("userRFID", "");
            JSONObject message = new JSONObject();
            try {
                message.put("command", command);
                message.put("userReferenceID", rfid.isEmpty() ? preferences.getString("userID", "") : rfid);
                message.put("chargePointReferenceID", chargePointId);
                // With org.json, put with a null value removes the key rather than storing null,
                // so a null option or chargePointId leaves that key out.
                message.put("option", option);
            } catch (JSONException ignored) {
            }
            return message;
        }
    }
}
