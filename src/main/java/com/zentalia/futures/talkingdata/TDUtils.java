/*
 * Thin wrappers around TalkingData's TCAgent that always pass the application context from
 * AppContext. While isDebug is true, every call returns before reporting anything.
 */
package com.zentalia.futures.talkingdata;

import android.text.TextUtils;

import com.tendcloud.tenddata.TCAgent;
import com.zentalia.futures.AppContext;

public class TDUtils {
    private static boolean isDebug=false;
    public static void onPageStart(String pageName){
        if (isDebug)return;
        // Page start and page end skip null or empty names; the onEvent overloads do no such
        // check.
        if (!TextUtils.isEmpty(pageName)){
            TCAgent.onPageStart(AppContext.getContext(),pageName);
        }
    }
    public static void onPageEnd(String pageName){
        if (isDebug)return;
        if (!TextUtils.isEmpty(pageName)){
            TCAgent.onPageEnd(AppContext.getContext(),pageName);
        }
    }
    public static void onEvent(String eventId) {
        if (isDebug)return;
        TCAgent.onEvent(AppContext.getContext(),eventId);
    }
    public static void onEvent(String pageName,String labels){
        if (isDebug)return;
        TCAgent.onEvent(AppContext.getContext(),pageName,labels);
    }
}
