/*
 * Stand-in for the ChargeNet backend's data store: accounts, sessions, charge points, charges,
 * balance movements, payment cards, promotions, news and the mails it sends, in memory, loaded
 * from seed.json. RestStandIn answers the app from it; ChargerStandIn records charges in it.
 */
package com.mimenix.chargenet.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class Backend {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A mail the backend sent; code is the activation PIN or the new password it carries. */
    public record Mail(String to, String userName, String subject, String body, String code) {
    }

    record Movement(String userID, String timestamp, String type, double amount) {
    }

    static class Account {
        String userID, userName, password, email, firstName = "", lastName = "", gender = "", title = "",
                mobile = "", address = "", country = "", organizationName = "", organizationAddress = "",
                telephone = "", picURL = "", rfid = "", pin;
        boolean active;
        Set<String> favourites = new HashSet<>();
        List<JsonObject> cards = new ArrayList<>();
        final Map<String, String> devices = new LinkedHashMap<>();
        final Map<String, String> redeemed = new LinkedHashMap<>();   // promoID -> transaction
    }

    static class Charge {
        String id, userID, cp;
        LocalDateTime start, end;
        double energy, amount;
        long seconds;
        int rating;

        boolean open() {
            return end == null;
        }
    }

    final String slowType;
    final double carCapacity, carStartSoc;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, JsonObject> chargePoints = new LinkedHashMap<>();
    final List<Charge> charges = new ArrayList<>();
    final List<Movement> movements = new ArrayList<>();
    final List<JsonObject> promotions = new ArrayList<>();
    final List<JsonObject> news = new ArrayList<>();
    final Map<String, Set<String>> newsSeen = new LinkedHashMap<>();   // news_id -> userIDs
    final Map<String, String[]> sessions = new LinkedHashMap<>();      // token -> {userID, loginID}
    final List<Mail> outbox = new CopyOnWriteArrayList<>();
    private int nextUserID = 2001, nextLoginID = 1, nextChargeID = 70001;

    Backend(JsonObject seed) {
        slowType = seed.get("slowType").getAsString();
        carCapacity = seed.getAsJsonObject("car").get("capacityKWh").getAsDouble();
        carStartSoc = seed.getAsJsonObject("car").get("startSoc").getAsDouble();
        seed.getAsJsonArray("chargePoints").forEach(e -> chargePoints.put(e.getAsJsonObject().get("reference").getAsString(), e.getAsJsonObject()));
        seed.getAsJsonArray("promotions").forEach(e -> promotions.add(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account acc = new Gson().fromJson(a, Account.class);
            accounts.put(acc.userID, acc);
            for (JsonElement t : a.getAsJsonArray("topUps")) {
                movements.add(new Movement(acc.userID, t.getAsJsonObject().get("timestamp").getAsString(), "Top up",
                        t.getAsJsonObject().get("amount").getAsDouble()));
            }
            for (JsonElement c : a.getAsJsonArray("charges")) {
                JsonObject past = c.getAsJsonObject();
                Charge charge = begin(acc, past.get("cp").getAsString());
                charge.start = LocalDateTime.parse(past.get("start").getAsString(), TIME);
                finish(charge, past.get("energy").getAsDouble(), past.get("minutes").getAsLong() * 60);
                charge.rating = past.get("rating").getAsInt();
            }
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            Set<String> seen = new HashSet<>();
            JsonArray seenBy = (JsonArray) item.remove("seenBy");
            if (seenBy != null) {
                seenBy.forEach(u -> seen.add(u.getAsString()));
            }
            newsSeen.put(item.get("news_id").getAsString(), seen);
            news.add(item);
        }
    }

    /** Reads seed.json from the class path (test resources), else from stubs/server. */
    static Backend fromSeed() throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of("stubs/server/seed.json"));
            return new Backend(JsonParser.parseString(text).getAsJsonObject());
        }
    }

    /** Hex digest (MD5, SHA-1), upper case as the app makes its tokens. */
    static String digest(String algorithm, byte[] data) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha1(String text) {
        return digest("SHA-1", text.getBytes(StandardCharsets.UTF_8));
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String duration(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static String newSecret() {
        return Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36).substring(0, 8);
    }

    private synchronized Account find(Predicate<Account> test) {
        return accounts.values().stream().filter(test).findFirst().orElse(null);
    }

    Account byName(String userNameOrEmail) {
        return find(a -> a.userName.equalsIgnoreCase(userNameOrEmail) || a.email.equalsIgnoreCase(userNameOrEmail));
    }

    Account byEmail(String email) {
        return find(a -> a.email.equalsIgnoreCase(email));
    }

    Account rfidOwner(String rfid) {
        return find(a -> a.rfid.equalsIgnoreCase(rfid));
    }

    /** The account a charger reference names: its RFID card, or the userID the app sends without one. */
    synchronized Account byReference(String reference) {
        Account a = find(x -> !x.rfid.isEmpty() && x.rfid.equals(reference));
        return a != null ? a : accounts.get(reference);
    }

    synchronized Account create(String userName, String password, String email) {
        Account a = new Account();
        a.userID = String.valueOf(nextUserID++);
        a.userName = userName;
        a.password = password;
        a.email = email;
        a.pin = String.valueOf(1000 + RANDOM.nextInt(9000));
        accounts.put(a.userID, a);
        return a;
    }

    void mail(Account a, String subject, String body, String code) {
        outbox.add(new Mail(a.email, a.userName, subject, body, code));
    }

    /** Opens a session: {token, loginID}. */
    synchronized String[] login(Account a) {
        String token = sha1(a.userID + ":" + System.nanoTime() + ":" + RANDOM.nextLong());
        sessions.put(token, new String[]{a.userID, String.valueOf(nextLoginID++)});
        return new String[]{token, sessions.get(token)[1]};
    }

    synchronized Account session(String token) {
        String[] s = sessions.get(token);
        return s == null ? null : accounts.get(s[0]);
    }

    synchronized boolean logout(String token, String loginID) {
        String[] s = sessions.get(token);
        return s != null && (loginID.isEmpty() || loginID.equals(s[1])) && sessions.remove(token) != null;
    }

    synchronized double balance(String userID) {
        double sum = movements.stream().filter(m -> m.userID().equals(userID)).mapToDouble(Movement::amount).sum();
        return Math.round(sum * 100) / 100.0;
    }

    synchronized double price(String cp) {
        return Double.parseDouble(chargePoints.get(cp).get("charge_amount").getAsString());
    }

    synchronized Charge openCharge(String userID) {
        return charges.stream().filter(c -> c.open() && c.userID.equals(userID)).findFirst().orElse(null);
    }

    /** Busy: seeded Occupied/Unavailable, or a charge is open there. */
    synchronized boolean busy(String cp) {
        String status = chargePoints.get(cp).get("availability_status").getAsString();
        return status.equalsIgnoreCase("Occupied") || status.equalsIgnoreCase("Unavailable")
                || charges.stream().anyMatch(c -> c.open() && c.cp.equals(cp));
    }

    synchronized Charge begin(Account a, String cp) {
        Charge c = new Charge();
        c.id = String.valueOf(nextChargeID++);
        c.userID = a.userID;
        c.cp = cp;
        c.start = LocalDateTime.now();
        charges.add(c);
        return c;
    }

    /** Closes a charge: the energy (kWh) at the point's price, at most the balance, is debited. */
    synchronized void finish(Charge c, double energy, long seconds) {
        if (!c.open()) {
            return;
        }
        c.energy = Math.round(energy * 100) / 100.0;
        c.amount = Math.min(Math.round(c.energy * price(c.cp) * 100) / 100.0, Math.max(0, balance(c.userID)));
        c.seconds = seconds;
        c.end = c.start.plusSeconds(seconds);
        movements.add(new Movement(c.userID, c.end.format(TIME), "Charge " + c.cp, -c.amount));
    }

    /** The seeded rating of a charge point averaged with the ratings given to charges there. */
    synchronized String rating(String cp) {
        JsonObject point = chargePoints.get(cp);
        int count = point.get("ratingCount").getAsInt();
        double sum = point.get("rating").getAsDouble() * count;
        for (Charge c : charges) {
            if (c.cp.equals(cp) && c.rating > 0) {
                sum += c.rating;
                count++;
            }
        }
        return String.format(Locale.ROOT, "%.1f", count == 0 ? 0 : sum / count);
    }
}
