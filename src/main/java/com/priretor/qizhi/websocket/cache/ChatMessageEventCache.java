/*
 * A process-wide cache of FeedInfo events, grouped by room id. putCache files each event under its
 * room's list, creating the list on first use and skipping duplicates. removeCache takes events
 * out again. getCache returns the stored list itself, so callers see later changes. clearCache
 * empties one room, and emptyCache drops every room.
 */
package com.priretor.qizhi.websocket.cache;

import com.priretor.qizhi.bean.FeedInfo;
import com.priretor.qizhi.websocket.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageEventCache extends EventCache {

    //构造函数私有 双重检查单例
    private ChatMessageEventCache() {
    }

    /**
     * This instance is built when the class initializes, so getInstance normally returns it at
     * once. The locked branch runs only if the field has been set to null, and its lock is
     * EventCache.class, which the other cache singletons also use.
     */
    static ChatMessageEventCache instance = new ChatMessageEventCache();

    public static ChatMessageEventCache getInstance() {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new ChatMessageEventCache();
                }
            }
        }
        return instance;
    }


    @Override
    public void putCache(MessageEvent messageEvent) {
        if(messageEvent == null || !(messageEvent instanceof FeedInfo))
            return;
        FeedInfo mFeed = (FeedInfo) messageEvent;
        if(!CachePool.containsKey(mFeed.getRoom().getRoomId()))
            CachePool.put(mFeed.getRoom().getRoomId(),new ArrayList<MessageEvent>());
        List<MessageEvent> feedInfoList = CachePool.get(mFeed.getRoom().getRoomId());
        // The duplicate test uses equals, so an event equal to one already stored is not added a
        // second time.
        if(!feedInfoList.contains(mFeed)){
            feedInfoList.add(mFeed);
        }
    }

    @Override
    public void putCache(List<MessageEvent> messageEventList) {
        // A null list throws NullPointerException here, while null elements are skipped by the
        // single-event overload.
        for(MessageEvent messageEvent:messageEventList){
            putCache(messageEvent);
        }
    }

    @Override
    public void removeCache(List<MessageEvent> messageEventList) {
        for(MessageEvent messageEvent:messageEventList){
            if(messageEvent instanceof FeedInfo){
                FeedInfo mFeed = (FeedInfo) messageEvent;
                // Rooms that were never cached are skipped, so removal never creates an entry.
                if(!CachePool.containsKey(mFeed.getRoom().getRoomId()))
                    continue;
                List<MessageEvent> feedInfoList = CachePool.get(mFeed.getRoom().getRoomId());
                if(feedInfoList.contains(mFeed))
                    feedInfoList.remove(mFeed);
            }
        }
    }

    @Override
    public List<MessageEvent> getCache(Object roomId) {
        if(!CachePool.containsKey(roomId))
            return null;
        // This gives null for an unknown room but an empty list after clearCache, because clearing
        // keeps the key.
        return CachePool.get(roomId);
    }

    @Override
    public void clearCache(Object roomId) {
        if(CachePool.containsKey(roomId)){
            List<MessageEvent> feedInfoList = CachePool.get(roomId);
            feedInfoList.clear();
        }
    }

    @Override
    public void emptyCache() {
        CachePool.clear();
    }
}
