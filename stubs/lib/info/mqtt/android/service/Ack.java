// Stand-in for the info.mqtt.android MQTT service library, which no registry serves here: how
// arriving messages are acknowledged. AUTO_ACK: as soon as they are handed on to the app.
package info.mqtt.android.service;

public enum Ack {
    /**
     * This stub has only AUTO_ACK, while the library also has MANUAL_ACK.
     */
    AUTO_ACK
}
