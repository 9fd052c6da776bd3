/* Stand-in for the Zego SDK's auxiliary audio buffer (com.zego.zegoavkit2): a return type only. */
package com.zego.zegoavkit2;

public class AuxData {
    public byte[] dataBuf;
    public int dataLength;
    public int sampleRate;
    public int channelCount;
}
