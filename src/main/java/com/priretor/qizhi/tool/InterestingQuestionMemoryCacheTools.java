package com.priretor.qizhi.tool;

import com.priretor.qizhi.bean.QuestionTopInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pinned "interesting questions" pushed to each room, kept in memory by room id. get returns the
 * room's own list, so what a caller removes from it leaves the cache too.
 */
public class InterestingQuestionMemoryCacheTools {

    private static final Map<Integer, List<QuestionTopInfo>> cache = new HashMap<>();

    /** Adds the question to its room's list, once per question id. */
    public static synchronized void add(QuestionTopInfo info) {
        if (info == null) return;
        List<QuestionTopInfo> list = cache.get(info.roomId);
        if (list == null) {
            list = new ArrayList<>();
            cache.put(info.roomId, list);
        }
        for (QuestionTopInfo item : list) {
            if (item.id == info.id) return;
        }
        list.add(info);
    }

    public static synchronized List<QuestionTopInfo> get(int roomId) {
        return cache.get(roomId);
    }

    public static synchronized void remove(QuestionTopInfo info, int roomId) {
        List<QuestionTopInfo> list = cache.get(roomId);
        if (info == null || list == null) return;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).id == info.id) list.remove(i);
        }
    }

    public static synchronized void clean() {
        cache.clear();
    }
}
