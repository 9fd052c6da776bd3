/*
 * An abstract base for per-room event caches. Its subclasses share the package-visible CachePool
 * map, whose key is a room id and whose value is that room's list of events.
 */
package com.priretor.qizhi.websocket.cache;

import com.priretor.qizhi.websocket.event.MessageEvent;

import java.util.HashMap;
import java.util.List;

public abstract class EventCache {

    HashMap<Object, List<MessageEvent>> CachePool = new HashMap<>();

    abstract void putCache(MessageEvent msg);
    abstract void putCache(List<MessageEvent> msg);

    abstract void removeCache(List<MessageEvent> msg);

    abstract List<MessageEvent> getCache(Object key);

    abstract void clearCache(Object key);

    abstract void emptyCache();

}
