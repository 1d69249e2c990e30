// Stand-in for the info.mqtt.android MQTT service library, which no registry serves here: hands on
// to paho's MqttAsyncClient (in-memory persistence) and delivers every MqttCallback and
// IMqttActionListener call on the Android main thread. connect throws IllegalStateException when
// the client cannot connect in its present state; a publish or subscribe that paho refuses at once
// fails through its token's listener. unregisterResources stops all deliveries; close disconnects
// and releases the client off the main thread.
package info.mqtt.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MqttAsyncClient client;
    private volatile MqttCallback callback;
    private volatile IMqttToken connecting;
    private volatile boolean registered = true;

    /**
     * The context and ack type are ignored: paho's client runs here in this process with in-memory
     * persistence, whereas the library binds its MqttService and runs the connection there.
     */
    public MqttAndroidClient(Context context, String serverURI, String clientId, Ack ackType) {
        try {
            client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                deliver(cb -> cb.connectionLost(cause));
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                deliver(cb -> cb.messageArrived(topic, message));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                deliver(cb -> cb.deliveryComplete(token));
            }
        });
    }

    public IMqttToken connect(MqttConnectOptions options) {
        Token token = new Token();
        try {
            token.paho = client.connect(options, null, token.relay);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
        connecting = token.paho;
        return token;
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public IMqttToken subscribe(String topic, int qos) {
        Token token = new Token();
        try {
            token.paho = client.subscribe(topic, qos, null, token.relay);
        } catch (MqttException e) {
            token.failNow(e);
        }
        return token;
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message) {
        Token token = new Token();
        try {
            token.paho = client.publish(topic, message, null, token.relay);
        } catch (MqttException e) {
            token.failNow(e);
        }
        return token;
    }

    /**
     * Here this only sets a flag, which also stops token listeners from being called; the library
     * unregisters its broadcast receiver and unbinds its MqttService.
     */
    public void unregisterResources() {
        registered = false;
    }

    public void close() {
        registered = false;
        IMqttToken pending = connecting;
        new Thread(() -> {
            try {
                // paho refuses to close while a connect is under way
                if (pending != null) {
                    pending.waitForCompletion(30000);
                }
            } catch (MqttException e) {
                // a failed connect leaves nothing to disconnect
            }
            try {
                // lets messages still in flight (a stop command, say) finish first
                if (client.isConnected()) {
                    client.disconnect().waitForCompletion();
                }
            } catch (MqttException e) {
                // the connection is dropped all the same
            }
            try {
                client.close();
            } catch (MqttException e) {
                // nothing more can be released
            }
        }, "MqttAndroidClient-close").start();
    }

    private interface Delivery {
        void to(MqttCallback callback) throws Exception;
    }

    private void deliver(Delivery delivery) {
        mainHandler.post(() -> {
            MqttCallback cb = callback;
            if (registered && cb != null) {
                try {
                    delivery.to(cb);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Wraps paho's token: paho reports to {@link #relay} (set before the work starts, so no result
     * is missed), which hands the result on to the main thread; the listener the caller sets later
     * with setActionCallback is called there once the work is done.
     */
    private final class Token implements IMqttDeliveryToken {

        volatile IMqttToken paho;
        private volatile IMqttActionListener listener;
        private IMqttActionListener notified;
        private boolean done;
        private Throwable failure;
        private MqttException refused;
        private Object userContext;

        final IMqttActionListener relay = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                mainHandler.post(() -> finish(null));
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                mainHandler.post(() -> finish(exception));
            }
        };

        void failNow(MqttException e) {
            refused = e;
            mainHandler.post(() -> finish(e));
        }

        private void finish(Throwable exception) {
            done = true;
            failure = exception;
            notifyListener();
        }

        private void notifyListener() {
            IMqttActionListener l = listener;
            if (!done || !registered || l == null || l == notified) {
                return;
            }
            notified = l;
            if (failure == null) {
                l.onSuccess(this);
            } else {
                l.onFailure(this, failure);
            }
        }

        @Override
        public void setActionCallback(IMqttActionListener listener) {
            this.listener = listener;
            mainHandler.post(this::notifyListener);
        }

        @Override
        public IMqttActionListener getActionCallback() {
            return listener;
        }

        @Override
        public void waitForCompletion() throws MqttException {
            waitForCompletion(-1);
        }

        @Override
        public void waitForCompletion(long timeout) throws MqttException {
            if (refused != null) {
                throw refused;
            }
            paho.waitForCompletion(timeout);
        }

        @Override
        public boolean isComplete() {
            return refused != null || paho.isComplete();
        }

        @Override
        public MqttException getException() {
            return refused != null ? refused : paho.getException();
        }

        @Override
        public IMqttAsyncClient getClient() {
            return client;
        }

        @Override
        public String[] getTopics() {
            return paho != null ? paho.getTopics() : null;
        }

        @Override
        public void setUserContext(Object userContext) {
            this.userContext = userContext;
        }

        @Override
        public Object getUserContext() {
            return userContext;
        }

        @Override
        public int getMessageId() {
            return paho != null ? paho.getMessageId() : 0;
        }

        @Override
        public int[] getGrantedQos() {
            return paho != null ? paho.getGrantedQos() : null;
        }

        @Override
        public boolean getSessionPresent() {
            return paho != null && paho.getSessionPresent();
        }

        @Override
        public MqttWireMessage getResponse() {
            return paho != null ? paho.getResponse() : null;
        }

        @Override
        public MqttMessage getMessage() throws MqttException {
            return paho instanceof IMqttDeliveryToken ? ((IMqttDeliveryToken) paho).getMessage() : null;
        }
    }
}
