package com.evnonix.family.log;

import java.util.List;

/**
 * Holds pending events until an upload succeeds. clear removes all of them.
 */
public interface EventStore {
    void add(Event event);

    void clear();

    List<Event> getEvents();
}
