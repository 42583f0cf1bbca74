/*
 * Event data with a success flag, a message and a string payload; unlike most events here, it is
 * not Serializable.
 */
package com.evnonix.family.event;

public final class StatusEvent {
    public boolean success;
    public String message;
    public String data;

    public StatusEvent(boolean success, String message, String data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }
}
