package com.evnonix.family.log;

import java.util.List;

/**
 * Holds pending events until an upload succeeds. clear2 removes all of them.
 */
public interface EventStore {
    void add(Event event);

    void clear2();

    List<Event> getEvents();
}
