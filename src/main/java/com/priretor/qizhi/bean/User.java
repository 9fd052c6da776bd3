/*
 * Holds a live-module user as parsed from the server, with credentials, role, profile and pending
 * review requests for avatar and nickname. copyProperties lets one kept instance take every value
 * of a freshly received user, so holders of that instance see the new values without swapping
 * references.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * A live-module user as the server sends it and as ConfigureManager keeps it.
 */
public class User implements Serializable {
    String username;
    /**
     * Kept alongside the token and carried over by copyProperties like every other field.
     */
    String password;
    String token;
    int role;
    int userId;
    String nickname;
    String avatar;
    int score;
    /**
     * Pending avatar change awaiting review; null unless set.
     */
    Apply userHeadApply;
    Apply userNickApply;
    /**
     * These three public ints have no accessors and are read and written directly, yet
     * copyProperties still carries them over.
     */
    public int socketLog;
    public int smsStatus;
    public int liveLevel;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Apply getUserHeadApply() {
        return userHeadApply;
    }

    public void setUserHeadApply(Apply userHeadApply) {
        this.userHeadApply = userHeadApply;
    }

    public Apply getUserNickApply() {
        return userNickApply;
    }

    public void setUserNickApply(Apply userNickApply) {
        this.userNickApply = userNickApply;
    }

    /** Takes over every value of the other user. */
    public void copyProperties(User user) {
        // Copies references rather than deep copies, so both users then share the same Apply
        // objects; a null argument throws NullPointerException at this first read.
        username = user.username;
        password = user.password;
        token = user.token;
        role = user.role;
        userId = user.userId;
        nickname = user.nickname;
        avatar = user.avatar;
        score = user.score;
        userHeadApply = user.userHeadApply;
        userNickApply = user.userNickApply;
        socketLog = user.socketLog;
        smsStatus = user.smsStatus;
        liveLevel = user.liveLevel;
    }

    /** A change of avatar or nickname that waits for review. */
    public static class Apply implements Serializable {
        /**
         * The requested new avatar or nickname text, readable only through getContent.
         */
        String content;

        public String getContent() {
            return content;
        }
    }
}
