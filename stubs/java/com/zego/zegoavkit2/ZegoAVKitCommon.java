/* Stand-in for the Zego SDK's shared enums (com.zego.zegoavkit2): the remote view slots and view modes. */
package com.zego.zegoavkit2;

public class ZegoAVKitCommon {

    public enum ZegoRemoteViewIndex {
        First, Second, Third
    }

    public enum ZegoVideoViewMode {
        ScaleAspectFit, ScaleAspectFill, ScaleToFill
    }
}
