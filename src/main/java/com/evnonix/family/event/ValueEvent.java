/*
 * Event data holding one int value; it does not implement Serializable.
 */
package com.evnonix.family.event;

public final class ValueEvent {
    public int value;

    public ValueEvent(int value) {
        this.value = value;
    }
}
