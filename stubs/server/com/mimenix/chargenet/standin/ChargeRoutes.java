/*
 * Stand-in for the ChargeNet transaction, promotion and news services (TransactionHandler.asmx,
 * ChargerHandler.asmx, PromotionService.asmx, NewsHandler.asmx): the routes RestStandIn answers for
 * charge points, favourites, busy check, ongoing charge, history, balance history, summary, rating,
 * promotions and news, computed from what the Backend has recorded.
 */
package com.mimenix.chargenet.standin;

import com.google.gson.JsonObject;

import com.mimenix.chargenet.standin.RestStandIn.Refused;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static com.mimenix.chargenet.standin.RestStandIn.ok;
import static com.mimenix.chargenet.standin.RestStandIn.need;
import static com.mimenix.chargenet.standin.RestStandIn.p;
import static com.mimenix.chargenet.standin.RestStandIn.page;
import static com.mimenix.chargenet.standin.RestStandIn.row;
import static com.mimenix.chargenet.standin.RestStandIn.self;
import static com.mimenix.chargenet.standin.RestStandIn.user;

final class ChargeRoutes {
    private ChargeRoutes() {
    }

    static void register(RestStandIn rest) {
        Backend db = rest.db;
        Map<String, Function<Map<String, String>, Map<String, Object>>> r = rest.routes;

        r.put("/TransactionHandler.asmx/GetTransactionsByUserID", p -> {
            Backend.Account a = self(db, p);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = db.charges.size() - 1; i >= 0; i--) {
                Backend.Charge c = db.charges.get(i);
                if (c.userID.equals(a.userID) && !c.open()) {
                    list.add(transaction(db, a, c));
                }
            }
            return ok("", "transactionList", page(list, p));
        });
        r.put("/TransactionHandler.asmx/GetBalancesByUserID", p -> {
            Backend.Account a = self(db, p);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Backend.Movement mv : db.movements) {
                if (mv.userID().equals(a.userID)) {
                    list.add(row("timestamp", mv.timestamp(), "type", mv.type(), "amount", Backend.money(mv.amount())));
                }
            }
            list.sort((x, y) -> ((String) y.get("timestamp")).compareTo((String) x.get("timestamp")));
            return ok("", "balanceList", page(list, p));
        });
        r.put("/TransactionHandler.asmx/GetSummary", p -> {
            Backend.Account a = self(db, p);
            double energy = 0, cost = 0, seconds = 0;
            for (Backend.Charge c : db.charges) {
                if (c.userID.equals(a.userID) && !c.open()) {
                    energy += c.energy;
                    cost += c.amount;
                    seconds += c.seconds;
                }
            }
            return ok("", "total_energy", Backend.money(energy), "total_cost", Backend.money(cost),
                    "total_time", Backend.money(seconds / 3600));
        });
        r.put("/TransactionHandler.asmx/UpdateRating", p -> {
            Backend.Account a = user(db, p);
            int rating = RestStandIn.number(p, "rating", 0);
            for (Backend.Charge c : db.charges) {
                if (c.id.equals(p(p, "transactionID")) && c.userID.equals(a.userID) && !c.open()) {
                    need(rating >= 1 && rating <= 5, 1, "A rating is 1 to 5 stars.");
                    c.rating = rating;
                    return ok("Thank you for rating this charge.");
                }
            }
            throw new Refused(1, "No finished charge was found for this transaction.");
        });
        r.put("/ChargerHandler.asmx/ShowAllChargePointDataByUser", p -> {
            Backend.Account a = self(db, p);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject seed : db.chargePoints.values()) {
                JsonObject cp = seed.deepCopy();
                String ref = cp.get("reference").getAsString();
                cp.remove("id");
                cp.remove("ratingCount");
                cp.remove("owner");
                cp.addProperty("favourite", a.favourites.contains(ref) ? "1" : "0");
                cp.addProperty("rating", db.rating(ref));
                if (db.busy(ref) && cp.get("availability_status").getAsString().equalsIgnoreCase("Available")) {
                    cp.addProperty("availability_status", "Occupied");
                }
                list.add(cp);
            }
            return ok("", "listOfChargePoints", list);
        });
        r.put("/ChargerHandler.asmx/SetFavourite", p -> {
            Backend.Account a = self(db, p);
            String ref = p(p, "chargePointReferenceID").trim();
            need(db.chargePoints.containsKey(ref), 1, "Charge point " + ref + " was not found.");
            need(p(p, "value").matches("[01]"), 1, "The favourite value must be 1 or 0.");
            if (p(p, "value").equals("1")) {
                a.favourites.add(ref);
            } else {
                a.favourites.remove(ref);
            }
            return ok("Favourite");
        });
        // An unknown code is not busy and has no mobile PIN, which the app reports as invalid.
        r.put("/ChargerHandler.asmx/IsChargePointBusy", p -> {
            Backend.Account a = self(db, p);
            String ref = p(p, "chargePointReferenceID");
            JsonObject cp = db.chargePoints.get(ref);
            return ok(cp != null && db.busy(ref) ? "True" : "False",
                    "mobilePin", cp == null ? "" : cp.get("mobile_pin").getAsString(), "userId", a.userID);
        });
        r.put("/ChargerHandler.asmx/GetOngoingCharge", p -> {
            Backend.Account a = self(db, p);
            Backend.Charge c = db.openCharge(a.userID);
            return ok(c == null ? "false" : c.cp, "rfid", a.rfid);
        });
        r.put("/ChargerHandler.asmx/StartTransaction", p -> {
            Backend.Account a = user(db, p);
            need(db.byReference(p(p, "userReferenceID")) == a, 3, "This request is not allowed for this account.");
            Backend.Charge c = rest.charger.start(a, p(p, "chargePointReferenceID"), "");
            return ok("Charge started", "transactionID", c.id, "userReference", p(p, "userReferenceID"));
        });
        // The charger measures energy and time itself; energyString and timeString are not needed.
        r.put("/ChargerHandler.asmx/StopTransaction", p -> {
            Backend.Account a = user(db, p);
            Backend.Charge c = db.openCharge(a.userID);
            need(db.byReference(p(p, "userReferenceID")) == a && c != null && c.cp.equals(p(p, "chargePointReference")), 1,
                    "No charge is in progress at this charge point.");
            rest.charger.stop(c);
            return ok("Charge stopped");
        });

        r.put("/PromotionService.asmx/GetPromotionsByUserID", p -> {
            Backend.Account a = self(db, p);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject seed : db.promotions) {
                JsonObject promo = seed.deepCopy();
                String redeemedWith = a.redeemed.get(promo.get("promoID").getAsString());
                promo.addProperty("userID", a.userID);
                promo.addProperty("bulkInsertString", "");
                promo.addProperty("transactionID", redeemedWith == null ? "" : redeemedWith);
                if (redeemedWith != null) {
                    promo.addProperty("isActive", "false");
                }
                list.add(promo);
            }
            return ok("", "promotions", list);
        });
        r.put("/PromotionService.asmx/RedeemPromotion", p -> {
            Backend.Account a = self(db, p);
            for (JsonObject promo : db.promotions) {
                String id = promo.get("promoID").getAsString();
                if (id.equals(p(p, "promotionID"))) {
                    need(promo.get("couponID").getAsString().equalsIgnoreCase(p(p, "couponID").trim()), 1,
                            "The coupon code does not match this promotion.");
                    need(promo.get("isActive").getAsString().equals("true") && !a.redeemed.containsKey(id), 1,
                            "This promotion has already been redeemed or has ended.");
                    a.redeemed.put(id, p(p, "chargePointOwnerID"));
                    return ok("Promotion redeemed");
                }
            }
            throw new Refused(1, "The promotion was not found.");
        });

        r.put("/NewsHandler.asmx/getNewsByUser", p -> {
            Backend.Account a = self(db, p);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject item : db.news) {
                boolean seen = db.newsSeen.get(item.get("news_id").getAsString()).contains(a.userID);
                list.add(row("news_id", item.get("news_id").getAsString(), "news_text", item.get("news_text").getAsString(),
                        "image_url", item.get("image_url").getAsString(), "is_new", !seen, "is_shown", true, "seen", seen ? 1 : 0));
            }
            return ok("", "newsList", list);
        });
        r.put("/NewsHandler.asmx/updateSeenMultiple", p -> {
            Backend.Account a = self(db, p);
            for (String id : p(p, "newsIDList").split(",")) {
                Set<String> seen = db.newsSeen.get(id.trim());
                if (seen != null && p(p, "isSeen").equals("1")) {
                    seen.add(a.userID);
                } else if (seen != null) {
                    seen.remove(a.userID);
                }
            }
            return ok("Updated");
        });
    }

    private static Map<String, Object> transaction(Backend db, Backend.Account a, Backend.Charge c) {
        JsonObject cp = db.chargePoints.get(c.cp);
        return row("trs_id", c.id, "ref_id", c.id, "user_id", a.userID, "customer_username", a.userName,
                "chg_point_id", cp.get("id").getAsInt(), "chg_point_ref", c.cp, "chg_point_owner", cp.get("owner").getAsString(),
                "network_id", 1, "network_ref", "PUBLIC", "network_owner", "Public network",
                "start_time", c.start.format(Backend.TIME), "end_time", c.end.format(Backend.TIME),
                "session_time", Backend.duration(c.seconds), "energy_consumption", Backend.money(c.energy),
                "chg_amount", Backend.money(c.amount), "rating", c.rating, "trs_status", "Completed");
    }
}
