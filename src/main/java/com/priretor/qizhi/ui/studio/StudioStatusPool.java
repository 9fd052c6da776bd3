/*
 * Keeps one eagerly created list shared by all callers. add and remove compare entries with
 * StudioSummary.equals, and find scans the list in insertion order.
 */
package com.priretor.qizhi.ui.studio;

import com.priretor.qizhi.bean.StudioSummary;

import java.util.ArrayList;
import java.util.List;

/**
 *  Singleton holding studio summaries, looked up by room id.
 */
public class StudioStatusPool {

    private static StudioStatusPool ourInstance = new StudioStatusPool();

    private List<StudioSummary> pool=new ArrayList<>();

    public static StudioStatusPool getInstance() {
        return ourInstance;
    }

    private StudioStatusPool() {
    }


    public void add(StudioSummary summary){
        // A summary equal to one already held is skipped, so the list never holds two equal
        // entries.
        if(!pool.contains(summary)) {
            pool.add(summary);
        }
    }

    public void remove(StudioSummary summary){
        if(pool.contains(summary)){
            pool.remove(summary);
        }
    }

    public StudioSummary find(int roomId){
        for(StudioSummary summary:pool){
            // The first summary with this room id is returned; null comes back when none matches.
            if(summary.getRoomId()==roomId){
                return summary;
            }
        }
        return null;
    }
}
