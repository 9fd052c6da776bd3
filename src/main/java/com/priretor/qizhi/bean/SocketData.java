/*
 * Message envelope made of a cmd string plus header and data maps of string keys to string values.
 */
package com.priretor.qizhi.bean;

import java.util.Map;

public class SocketData {
    public String cmd;
    public Map<String, String> header;
    public Map<String, String> data;
}
