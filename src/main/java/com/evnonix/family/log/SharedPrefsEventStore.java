/*
 * Keeps events in memory and mirrors the whole list as JSON in a private preferences file named
 * from the store name, reloading it on construction. Each add rewrites the full JSON, and clear
 * empties both the list and the file.
 */
package com.evnonix.family.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class SharedPrefsEventStore implements EventStore {
    private String name;
    private Gson gson = new GsonBuilder().create();
    private List<Event> events;
    private SharedPreferences prefs;

    public SharedPrefsEventStore(Context context, String name) {
        this.name = name;
        this.prefs = context.getSharedPreferences("prefs_" + name, Context.MODE_PRIVATE);
        String json = prefs.getString(this.name, "");

        if (TextUtils.isEmpty(json)) {
            this.events = new ArrayList<Event>();
        } else {
            this.events = gson.fromJson(json, new TypeToken<ArrayList<Event>>(){}.getType());
        }
    }

    @Override
    public final synchronized void add(Event event) {
        events.add(event);
        String json = gson.toJson(events);
        prefs.edit().putString(name, json).apply();
    }

    @Override
    public final synchronized void clear() {
        events.clear();
        prefs.edit().clear().apply();
    }

    @Override
    public final List<Event> getEvents() {
        // Returns the live list, not a copy, and without locking, so callers that iterate while
        // others add should copy it first.
        return events;
    }
}
