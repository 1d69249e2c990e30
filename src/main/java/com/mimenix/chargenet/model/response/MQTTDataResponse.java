/*
 * Carries the MQTT connection data returned by the MQTT configuration call: certificate and its
 * id, private key, keystore name and password, and the endpoint. Gson fills these snake_case
 * fields by name, so the underscores are part of the JSON keys they must match. Renaming them to
 * camelCase would leave every getter returning null.
 */
package com.mimenix.chargenet.model.response;

public class MQTTDataResponse extends BaseResponse {
    private String certificate;
    private String certificate_id;
    private String customer_specific_endpoint;
    private String keystore_name;
    private String keystore_password;
    private String private_key;

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCertificate_id(String certificate_id) {
        this.certificate_id = certificate_id;
    }

    public void setCustomer_specific_endpoint(String customer_specific_endpoint) {
        this.customer_specific_endpoint = customer_specific_endpoint;
    }

    public void setKeystore_name(String keystore_name) {
        this.keystore_name = keystore_name;
    }

    public void setKeystore_password(String keystore_password) {
        this.keystore_password = keystore_password;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getCustomer_specific_endpoint() {
        return customer_specific_endpoint;
    }

    public String getKeystore_name() {
        return keystore_name;
    }

    public String getKeystore_password() {
        return keystore_password;
    }

    public String getCertificate_id() {
        return certificate_id;
    }
}
