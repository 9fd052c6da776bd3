/*
 * A process-wide cache of LiveFeed events, grouped by room id. Adding creates a room's list on
 * first use and skips events already present. Removal, lookup, per-room clearing and full emptying
 * all work on the same CachePool map, and lookup returns the live stored list rather than a
 * snapshot.
 */
package com.priretor.qizhi.websocket.cache;

import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.websocket.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

public class LiveMessageEventCache extends EventCache {

    //构造函数私有 双重检查单例
    private LiveMessageEventCache() {
    }

    /**
     * This instance is created eagerly at class initialization, so the null check in getInstance
     * passes straight through unless the field is reset. The lock is EventCache.class, shared with
     * the sibling caches.
     */
    static LiveMessageEventCache instance = new LiveMessageEventCache();

    public static LiveMessageEventCache getInstance() {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new LiveMessageEventCache();
                }
            }
        }
        return instance;
    }


    @Override
    public void putCache(MessageEvent messageEvent) {
        // Filtering on LiveFeed lets a mixed list of events be passed to the list overload;
        // anything else is dropped.
        if(messageEvent == null || !(messageEvent instanceof LiveFeed))
            return;
        LiveFeed mLiveFeed = (LiveFeed) messageEvent;
        if(!CachePool.containsKey(mLiveFeed.getRoom().getRoomId()))
            CachePool.put(mLiveFeed.getRoom().getRoomId(),new ArrayList<MessageEvent>());
        List<MessageEvent> liveFeedList = CachePool.get(mLiveFeed.getRoom().getRoomId());
        // Membership is decided by equals, so repeated delivery of an equal event leaves one copy.
        if(!liveFeedList.contains(mLiveFeed)){
            liveFeedList.add(mLiveFeed);
        }
    }

    @Override
    public void putCache(List<MessageEvent> messageEventList) {
        // A null list throws NullPointerException, while null elements are ignored by the
        // single-event overload.
        for(MessageEvent messageEvent:messageEventList){
            putCache(messageEvent);
        }
    }

    @Override
    public void removeCache(List<MessageEvent> messageEventList) {
        for(MessageEvent messageEvent:messageEventList){
            if(messageEvent instanceof LiveFeed){
                LiveFeed mLiveFeed = (LiveFeed) messageEvent;
                // Unknown rooms are skipped, so removing never adds a key to the map.
                if(!CachePool.containsKey(mLiveFeed.getRoom().getRoomId()))
                    continue;
                List<MessageEvent> liveFeedList = CachePool.get(mLiveFeed.getRoom().getRoomId());
                if(liveFeedList.contains(mLiveFeed))
                    liveFeedList.remove(mLiveFeed);
            }
        }
    }

    @Override
    public List<MessageEvent> getCache(Object roomId) {
        if(!CachePool.containsKey(roomId))
            return null;
        // This is null for a room never cached, but an empty list after clearCache, since clearing
        // keeps the key.
        return CachePool.get(roomId);
    }

    @Override
    public void clearCache(Object roomId) {
        if(CachePool.containsKey(roomId)){
            List<MessageEvent> liveFeedList = CachePool.get(roomId);
            liveFeedList.clear();
        }
    }

    @Override
    public void emptyCache() {
        CachePool.clear();
    }
}
