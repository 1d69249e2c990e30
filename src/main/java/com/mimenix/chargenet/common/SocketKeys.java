/*
 * Holds string constants for socket event names and for charger plug states, the states being
 * numeric codes "0" to "11" kept as strings.
 */
package com.mimenix.chargenet.common;

public interface SocketKeys {
    // socket event name
    String START = "start";
    String STOP = "stop";
    String HEART_BEAT = "heartBeat";
    String STARTED = "started";
    String REGISTER = "register";
    String BOOT = "boot";
    String REGI_ARK = "registerAck";
    String PLUG_ARK = "plugAck";
    String CONFIRM_REGI = "confirmRegister";
    String SEND_HEART_BEAT = "sendHeartBeat";
    String GET_STATE = "socketUserGetState";
    String UPDATE_STATE = "socketUserUpdateState";
    String MOBILE_STATE = "socketMobileListenState";
    /**
     * The constant suffixes 1 to 4 do not match the numbers inside the event names they hold.
     */
    String OPT_1 = "opt_15";
    String OPT_2 = "opt_30";
    String OPT_3 = "opt_80";
    String OPT_4= "opt_90";

    // plug status of charger
    String DEFAULT_STATE = "0";
    String POWERON_STATE = "1";
    String IDLE_STATE = "2";
    String TAPCARD_STATE = "3";
    String AUTHCARD_STATE = "4";
    String AUTHPASS_STATE = "5";
    String AUTHFAIL_STATE = "6";
    String PRE_START_STATE = "7";
    String START_STATE = "8";
    String PRE_STOP_STATE = "9";
    String STOP_STATE = "10";
    String CLOSE_STATE = "11";
}
