package com.mimenix.chargenet.domain;

/**
 * Marker type of every service a presenter is built with.
 */
public interface Service {
}
