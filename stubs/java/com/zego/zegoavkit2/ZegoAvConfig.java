/* Stand-in for the Zego SDK's video configuration (com.zego.zegoavkit2): it only keeps the level. */
package com.zego.zegoavkit2;

public class ZegoAvConfig {

    public enum Level {
        VeryLow, Low, Generic, High, VeryHigh, SuperHigh
    }

    private final Level level;

    public ZegoAvConfig(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
