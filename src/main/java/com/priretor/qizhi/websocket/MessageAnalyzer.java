/*
 * Turns one raw socket message string into a list of MessageEvents. The text must parse to a JSON
 * array, and each object element that carries a pushType key is handed to MessageParser.
 */
package com.priretor.qizhi.websocket;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.websocket.event.MessageEvent;

import java.util.ArrayList;

public class MessageAnalyzer {
    public static ArrayList<MessageEvent> analyzer(String message) {
        // Malformed JSON makes the Gson parser throw, so the exception reaches the caller instead
        // of a null result.
        JsonElement jsonElement = Util.gsonParser.parse(message);
        if (!(jsonElement instanceof JsonArray)){
            // Non-array input yields null rather than an empty list, so callers must check for
            // both.
            return null;
        }
        JsonArray jsonArray= jsonElement.getAsJsonArray();
        ArrayList<MessageEvent> events=new ArrayList<>();
        for ( int i=0,count=jsonArray.size();i<count;i++){
            JsonElement e=jsonArray.get(i);
            if ( e instanceof JsonObject){
                JsonObject jsonObject= (JsonObject) e;
                // Elements that are not objects, that lack pushType, or that MessageParser maps to
                // null are skipped without notice, so the result can be empty.
                if ( jsonObject.has("pushType")) {
                    MessageEvent event = MessageParser.parse(jsonObject);
                    if (event != null) {
                        events.add(event);
                    }
                }
            }
        }
        return events;
    }
}
