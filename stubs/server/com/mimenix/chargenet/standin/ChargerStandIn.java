/*
 * Stand-in for the MQTT broker and the chargers behind it (devices): a Moquette broker on
 * 127.0.0.1 (takes MQTT 3.1 and 3.1.1) and one paho client speaking for every charge point. On
 * {"command":"start",...} on topic <cp> a charger answers on /<cp> with "started", then "heartBeat"
 * messages whose energy, cost and state of charge follow from the simulated elapsed time and the
 * point's power and price; state 6 when the balance runs out; 10 then 11 when the charge ends, which
 * is recorded in the Backend; each end state goes one heartbeat tick after the one before. Simulated
 * time runs chargenet.charger.timescale times faster than real time (default 300); a heartbeat goes
 * every chargenet.charger.tick ms (default 1000).
 */
package com.mimenix.chargenet.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.mimenix.chargenet.standin.RestStandIn.Refused;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ChargerStandIn {
    Backend db;
    private final Server broker = new Server();
    private final MqttClient client;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "charger-stand-in");
        t.setDaemon(true);
        return t;
    });
    final int port;
    final double timeScale = Double.parseDouble(System.getProperty("chargenet.charger.timescale", "300"));
    final long tickMillis = Long.parseLong(System.getProperty("chargenet.charger.tick", "1000"));

    /** One charge in progress. */
    private static class Session {
        Backend.Charge charge;
        boolean fast, stopRequested;
        double power, price, balance, energyLimit;
        long secondsLimit = Long.MAX_VALUE, startNanos = System.nanoTime();
        String stopCondition;
        int ticker;
        ScheduledFuture<?> task;
        Deque<Runnable> ending;   // the end states still to send, one a tick
    }

    private final Map<String, Session> sessions = new HashMap<>();   // charge id -> session

    ChargerStandIn(Backend db) throws Exception {
        this.db = db;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("netty.epoll", "false");
        broker.startServer(new MemoryConfig(props));

        client = new MqttClient("tcp://127.0.0.1:" + port, "chargers-" + port, new MemoryPersistence());
        // The broker may refuse or drop a connection made the moment it has started: try again
        // briefly, subscriptions included.
        for (int attempt = 1; ; attempt++) {
            try {
                if (!client.isConnected()) {
                    client.connect();
                }
                for (String cp : db.chargePoints.keySet()) {
                    client.subscribe(cp, 1, (topic, message) -> {
                        String text = new String(message.getPayload(), StandardCharsets.UTF_8);
                        clock.execute(() -> onCommand(topic, text));
                    });
                }
                break;
            } catch (MqttException e) {
                if (attempt == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Drops the charges in progress, so none records into data loaded afterwards. */
    void clear() {
        synchronized (db) {
            sessions.values().forEach(s -> s.task.cancel(false));
            sessions.clear();
        }
    }

    void stop() {
        clock.shutdownNow();
        try {
            client.disconnect();
            client.close();
        } catch (Exception e) {
            // Closing anyway
        }
        broker.stopServer();
    }

    private void onCommand(String cp, String text) {
        JsonObject command;
        try {
            command = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!command.has("command") || !command.get("command").getAsString().equals("start")) {
            return;
        }
        String reference = command.has("userReferenceID") ? command.get("userReferenceID").getAsString() : "";
        Backend.Account a = db.byReference(reference);
        try {
            RestStandIn.need(a != null, 1, "This card or account is not known.");
            start(a, cp, command.has("option") ? command.get("option").getAsString() : "");
        } catch (Refused refused) {
            publish(cp, RestStandIn.row("command", "heartBeat", "userID", a == null ? reference : a.userID, "state", "6",
                    "stopCondition", "", "transactionMessage", refused.getMessage()));
        }
    }

    /** Starts charging (MQTT "start" or REST StartTransaction); a repeated start of the same charge is ignored. */
    Backend.Charge start(Backend.Account a, String cp, String option) {
        synchronized (db) {
            JsonObject point = db.chargePoints.get(cp);
            RestStandIn.need(point != null, 1, "Charge point " + cp + " was not found.");
            Backend.Charge open = db.openCharge(a.userID);
            if (open != null && open.cp.equals(cp)) {
                return open;
            }
            RestStandIn.need(open == null, 1, "You already have a charge in progress.");
            RestStandIn.need(!db.busy(cp) && !point.get("mobile_pin").getAsString().isEmpty(), 1,
                    "Charge point " + cp + " is not available.");
            Session s = new Session();
            s.balance = db.balance(a.userID);
            RestStandIn.need(s.balance > 0, 1, "Your balance is too low to start a charge. Please top up.");
            s.charge = db.begin(a, cp);
            s.fast = !point.get("type").getAsString().equalsIgnoreCase(db.slowType);
            s.power = Double.parseDouble(point.get("power").getAsString());
            s.price = db.price(cp);
            s.stopCondition = option.startsWith("opt_") ? option.substring(4) : "";
            double targetSoc = 100;
            if (s.stopCondition.equals("15") || s.stopCondition.equals("30")) {
                s.secondsLimit = Long.parseLong(s.stopCondition) * 60;
            } else if (s.stopCondition.equals("80") || s.stopCondition.equals("90")) {
                targetSoc = Integer.parseInt(s.stopCondition);
            }
            s.energyLimit = db.carCapacity * (targetSoc - db.carStartSoc) / 100;
            sessions.put(s.charge.id, s);
            publish(cp, heartbeat(s, "started", "8", 0, 0));
            s.task = clock.scheduleAtFixedRate(() -> tick(s), tickMillis, tickMillis, TimeUnit.MILLISECONDS);
            return s.charge;
        }
    }

    /** Ends a charge at what it has delivered so far (REST StopTransaction). */
    void stop(Backend.Charge charge) {
        synchronized (db) {
            Session s = sessions.get(charge.id);
            if (s != null) {
                s.stopRequested = true;
            }
        }
    }

    private void tick(Session s) {
        synchronized (db) {
            s.ticker++;
            if (s.ending == null) {
                double seconds = Math.min((System.nanoTime() - s.startNanos) / 1e9 * timeScale, s.secondsLimit);
                double energy = Math.min(s.power * seconds / 3600, s.energyLimit);
                boolean done = s.stopRequested || seconds >= s.secondsLimit || energy >= s.energyLimit;
                boolean broke = energy * s.price >= s.balance;
                if (broke) {
                    energy = s.balance / s.price;
                }
                seconds = Math.min(seconds, energy / s.power * 3600);
                if (!done && !broke) {
                    publish(s.charge.cp, heartbeat(s, "heartBeat", "8", energy, seconds));
                    return;
                }
                double end = Math.round(energy * 100) / 100.0, endSeconds = seconds;
                s.ending = new ArrayDeque<>();
                if (broke) {
                    s.ending.add(() -> {
                        Map<String, Object> m = heartbeat(s, "heartBeat", "6", end, endSeconds);
                        m.put("transactionMessage", "Your balance has run out. The charge has been stopped.");
                        publish(s.charge.cp, m);
                    });
                }
                s.ending.add(() -> publish(s.charge.cp, heartbeat(s, "heartBeat", "10", end, endSeconds)));
                s.ending.add(() -> {
                    db.finish(s.charge, end, Math.round(endSeconds));
                    publish(s.charge.cp, heartbeat(s, "heartBeat", "11", s.charge.energy, s.charge.seconds));
                });
            }
            s.ending.poll().run();
            if (s.ending.isEmpty()) {
                s.task.cancel(false);
                sessions.remove(s.charge.id);
            }
        }
    }

    /** soc (whole percent) only from fast chargers; energyCalc (kWh) from every charger. */
    private Map<String, Object> heartbeat(Session s, String command, String state, double energy, double seconds) {
        double amount = Math.min(Math.round(energy * s.price * 100) / 100.0, s.balance);
        Map<String, Object> m = RestStandIn.row("command", command, "userID", s.charge.userID, "state", state,
                "transactionID", s.charge.id, "ticker", String.valueOf(s.ticker),
                "chargeTime", Backend.duration(Math.round(seconds)), "chargeAmount", Backend.money(amount),
                "userBalance", Backend.money(s.balance - amount), "stopCondition", s.stopCondition);
        if (s.fast) {
            m.put("soc", String.valueOf((int) Math.floor(db.carStartSoc + energy / db.carCapacity * 100 + 1e-9)));
        }
        m.put("energyCalc", String.format(Locale.ROOT, "%.2f", energy));
        return m;
    }

    private void publish(String cp, Map<String, Object> message) {
        try {
            client.publish("/" + cp, new Gson().toJson(message).getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            System.err.println("charger stand-in could not publish: " + e);
        }
    }
}
