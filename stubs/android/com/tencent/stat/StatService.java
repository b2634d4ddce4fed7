// Stand-in for Tencent MTA analytics: com.tencent.stat.StatService. Records events in memory; sends nothing.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class StatService {
    /** Every tracked event, in order: kind ("event", "begin" or "end"), id and properties. */
    private static final List<Object[]> EVENTS = new ArrayList<>();

    private StatService() {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        record("event", eventId, properties);
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
        record("begin", eventId, properties);
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
        record("end", eventId, properties);
    }

    private static void record(String kind, String eventId, Properties properties) {
        synchronized (EVENTS) {
            EVENTS.add(new Object[]{kind, eventId, properties == null ? null : (Properties) properties.clone()});
        }
    }
}
