/*
 * Three-state tag with no payload: SUCCESS, ERROR or LOADING.
 */
package com.seltera.beaconforce.data.network.model;

public enum Status {

    SUCCESS,
    ERROR,
    LOADING;
}
