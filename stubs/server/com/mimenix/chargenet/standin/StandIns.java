/*
 * Entry point for tests and the start: runs the REST/S3 stand-in (RestStandIn), the MQTT broker
 * with the chargers (ChargerStandIn) on free ports of 127.0.0.1, and points the app's settings at
 * them. Also lets a test read the mails the backend sent (activation PINs, new passwords).
 */
package com.mimenix.chargenet.standin;

import java.util.ArrayList;
import java.util.List;

public final class StandIns {
    private static Backend backend;
    private static RestStandIn rest;
    private static ChargerStandIn chargers;

    private StandIns() {
    }

    /**
     * Starts everything once and sets the chargenet.* system properties. A later call only sets the
     * properties again: each Robolectric sandbox (one per graphics mode) has its own stand-ins.
     */
    public static synchronized void start() {
        if (rest == null) {
            try {
                backend = Backend.fromSeed();
                rest = new RestStandIn(backend);
                chargers = new ChargerStandIn(backend);
                rest.charger = chargers;
            } catch (Exception e) {
                stop();
                throw new IllegalStateException("The stand-ins could not start", e);
            }
        }
        String url = "http://127.0.0.1:" + rest.port();
        for (String name : new String[]{"identity", "transaction", "portal", "promotion", "news"}) {
            System.setProperty("chargenet.url." + name, url);
        }
        System.setProperty("chargenet.s3.endpoint", url);
        System.setProperty("chargenet.mqtt.uri", "tcp://127.0.0.1:" + chargers.port);
    }

    /** Starts (if need be) and takes the seed data again, on the same ports, so a test begins from it. */
    public static synchronized void reset() {
        start();
        try {
            backend = Backend.fromSeed();
        } catch (Exception e) {
            throw new IllegalStateException("The seed data could not be read", e);
        }
        rest.load(backend);
        chargers.clear();
        chargers.db = backend;
    }

    /** Stops everything; a later start() begins again from the seed data. */
    public static synchronized void stop() {
        if (chargers != null) {
            chargers.stop();
        }
        if (rest != null) {
            rest.stop();
        }
        chargers = null;
        rest = null;
        backend = null;
    }

    /** Base URL of the REST and S3 stand-in, e.g. http://127.0.0.1:40123. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + rest.port();
    }

    /** Broker URI, e.g. tcp://127.0.0.1:40124. */
    public static String mqttUri() {
        return "tcp://127.0.0.1:" + chargers.port;
    }

    /** Every mail sent so far, oldest first. */
    public static List<Backend.Mail> outbox() {
        return new ArrayList<>(backend.outbox);
    }

    /** The code (activation PIN or new password) of the last mail to this user name or email, or null. */
    public static String lastCode(String userNameOrEmail) {
        List<Backend.Mail> mails = outbox();
        for (int i = mails.size() - 1; i >= 0; i--) {
            Backend.Mail m = mails.get(i);
            if (m.userName().equalsIgnoreCase(userNameOrEmail) || m.to().equalsIgnoreCase(userNameOrEmail)) {
                return m.code();
            }
        }
        return null;
    }

    /** The stored avatar (S3 object chargenet-images/key), or null. */
    public static byte[] s3Object(String key) {
        return rest.object(key);
    }
}
