/*
 * A process-wide cache of Question events, grouped by room id. putCache creates a room's list on
 * first use and skips duplicates. removeCache takes matching events out of existing rooms only.
 * getCache returns the stored list itself, so changes made through it affect the cache. clearCache
 * empties one room, and emptyCache removes all rooms.
 */
package com.priretor.qizhi.websocket.cache;

import com.priretor.qizhi.bean.Question;
import com.priretor.qizhi.websocket.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

public class QuestionMessageEventCache extends EventCache {

    //构造函数私有 双重检查单例
    private QuestionMessageEventCache() {
    }

    /**
     * The eager static initializer means getInstance returns this object without locking unless
     * the field was set to null. The lock object, EventCache.class, is shared with the other cache
     * singletons.
     */
    static QuestionMessageEventCache instance = new QuestionMessageEventCache();

    public static QuestionMessageEventCache getInstance() {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new QuestionMessageEventCache();
                }
            }
        }
        return instance;
    }


    @Override
    public void putCache(MessageEvent messageEvent) {
        // Events of other types are ignored, so a mixed list can be handed to the list overload.
        if(messageEvent == null || !(messageEvent instanceof Question))
            return;
        Question mQuestion = (Question) messageEvent;
        if(!CachePool.containsKey(mQuestion.getRoom().getRoomId()))
            CachePool.put(mQuestion.getRoom().getRoomId(),new ArrayList<MessageEvent>());
        List<MessageEvent> questionList = CachePool.get(mQuestion.getRoom().getRoomId());
        // The duplicate check relies on equals, so an event equal to a stored one is not added
        // again.
        if(!questionList.contains(mQuestion)){
            questionList.add(mQuestion);
        }
    }

    @Override
    public void putCache(List<MessageEvent> messageEventList) {
        // A null list throws NullPointerException, while null entries are skipped by the
        // single-event overload.
        for(MessageEvent messageEvent:messageEventList){
            putCache(messageEvent);
        }
    }

    @Override
    public void removeCache(List<MessageEvent> messageEventList) {
        for(MessageEvent messageEvent:messageEventList){
            if(messageEvent instanceof Question){
                Question mQuestion = (Question) messageEvent;
                // Rooms with no entry are skipped, so removal never creates one.
                if(!CachePool.containsKey(mQuestion.getRoom().getRoomId()))
                    continue;
                List<MessageEvent> questionList = CachePool.get(mQuestion.getRoom().getRoomId());
                if(questionList.contains(mQuestion))
                    questionList.remove(mQuestion);
            }
        }
    }

    @Override
    public List<MessageEvent> getCache(Object roomId) {
        if(!CachePool.containsKey(roomId))
            return null;
        // This returns null for an unknown room and an empty list after clearCache, because
        // clearing leaves the key in place.
        return CachePool.get(roomId);
    }

    @Override
    public void clearCache(Object roomId) {
        if(CachePool.containsKey(roomId)){
            List<MessageEvent> questionList = CachePool.get(roomId);
            questionList.clear();
        }
    }

    @Override
    public void emptyCache() {
        CachePool.clear();
    }
}
