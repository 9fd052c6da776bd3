/*
 * Keeps the logged-in user both in memory and in a SharedPreferences file named by the phone
 * number the QzcManager live listener reports, so each method that reads or writes that file needs
 * the listener to be set. Login writes the user to the file and to the in-memory copy. Logout
 * blanks the credentials in the file and drops the in-memory copy, so the next
 * getCurrentUser(Context) rebuilds it from the file. getPersistentUser applies a 180-day expiry,
 * while getCurrentUser(Context) does not.
 */
package com.priretor.qizhi.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.bean.User;

public class ConfigureManager {

    /**
     * A single instance, created eagerly and shared by all callers.
     */
    private static ConfigureManager ourInstance = new ConfigureManager();

    private User currentUser = null;

    public static ConfigureManager getInstance() {
        return ourInstance;
    }

    private ConfigureManager() {
    }

    /**
     * A null user is ignored. loginTime is stamped with the current time, which getPersistentUser
     * uses for its expiry; commit writes synchronously.
     */
    public void persistentUser(Context context, User user) {
        if (user == null) return;

        SharedPreferences spf;
        SharedPreferences.Editor editor;

        spf = context.getSharedPreferences(QzcManager.getLiveListener().getUserPhone(), Context.MODE_PRIVATE);
        editor = spf.edit();
        editor.putString("username", user.getUsername());
        editor.putString("password", user.getPassword());
        editor.putString("token", user.getToken());
        editor.putInt("role", user.getRole());
        editor.putInt("uid", user.getUserId());
        editor.putString("nickname", user.getNickname());
        editor.putString("avatar", user.getAvatar());
        editor.putLong("loginTime", System.currentTimeMillis());
        editor.putInt("socketLog",user.socketLog);
        editor.putInt("smsStatus",user.smsStatus);
        editor.putInt("liveLevel",user.liveLevel);

        editor.commit();

    }

    /**
     * 获取存储用户，超过有效期或没有账号信息时返回null。
     *
     * @param context
     * @return
     */
    public User getPersistentUser(Context context) {
        SharedPreferences spf;
        User persistentUser = null;
        spf = context.getSharedPreferences(QzcManager.getLiveListener().getUserPhone(), Context.MODE_PRIVATE);

        String username = spf.getString("username", "");
        String password = spf.getString("password", "");
        String token = spf.getString("token", "");
        int role = spf.getInt("role", 0);
        int uid = spf.getInt("uid", 0);
        String nickname = spf.getString("nickname", "");
        String avatar = spf.getString("avatar", "");
        long longinTime = spf.getLong("loginTime", 0);
        // Missing socketLog and liveLevel default to 1 here, whereas getCurrentUser(Context) reads
        // missing ints as -1.
        int socketLog = spf.getInt("socketLog", 1);
        int smsStatus = spf.getInt("smsStatus", 0);
        int liveLevel = spf.getInt("liveLevel", 1);

        // Whole days since loginTime; a file with no loginTime reads 0, which gives tens of
        // thousands of days and so returns null.
        long duration = (System.currentTimeMillis() - longinTime) / 1000 / 60 / 60 / 24;

        if (duration >= 180L || (TextUtils.isEmpty(username) && TextUtils.isEmpty(password))) {
            return null;
        }

        persistentUser = new User();
        persistentUser.setUsername(username);
        persistentUser.setPassword(password);
        persistentUser.setToken(token);
        persistentUser.setRole(role);
        persistentUser.setUserId(uid);
        persistentUser.setNickname(nickname);
        persistentUser.setAvatar(avatar);
        persistentUser.socketLog = socketLog;
        persistentUser.smsStatus = smsStatus;
        persistentUser.liveLevel = liveLevel;
        return persistentUser;
    }

    /**
     * The user is built from storage only on the first call and then cached, so later changes to
     * the file are not seen until currentUser is replaced or reset by logintOut. A null context
     * returns null and caches nothing.
     */
    public User getCurrentUser(Context context) {
        if (context == null) return null;
        if (currentUser == null) {
            currentUser = new User();
            currentUser.setUserId(getUserId(context));
            currentUser.setToken(getToken(context));
            currentUser.setUsername(getStringByKey(context, "username"));
            currentUser.setPassword(getStringByKey(context, "password"));
            currentUser.setRole(getIntByKey(context, "role"));
            currentUser.setNickname(getStringByKey(context, "nickname"));
            currentUser.setAvatar(getStringByKey(context, "avatar"));
            currentUser.socketLog = getIntByKey(context,"socketLog");
            currentUser.smsStatus = getIntByKey(context,"smsStatus");
            currentUser.liveLevel = getIntByKey(context,"liveLevel");
        }
        return currentUser;
    }

    /**
     * Blanks the password and removes token and uid, but keeps username, nickname and loginTime,
     * so getPersistentUser can still return a user afterwards if the username is set and fewer
     * than 180 days have passed.
     */
    public void clearPersistentUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(QzcManager.getLiveListener().getUserPhone(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("password","");
        editor.remove("token");
        editor.remove("uid");
        editor.commit();
    }

    /**
     * 清除全部存储的用户信息
     * @param context
     */
    public void clearPersistentUserPassword(Context context){
        // Afterwards getPersistentUser returns null, because both credentials are empty and
        // loginTime reads 0.
        SharedPreferences sharedPreferences = context.getSharedPreferences(QzcManager.getLiveListener().getUserPhone(), Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }


    /**
     * When both users exist, the properties are copied into the existing object so references
     * already handed out see the update; otherwise the reference is replaced, and null clears it.
     */
    public void setCurrentUser(User user) {
        if (user != null && currentUser != null) {
            this.currentUser.copyProperties(user);
        } else {
            this.currentUser = user;
        }
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Saves to storage first, then updates memory.
     */
    public void loginSuccessUser(Context context, User user) {
        persistentUser(context, user);
        setCurrentUser(user);
    }

    public void logintOut(Context context) {
        clearPersistentUser(context);
        // The next getCurrentUser(Context) rebuilds from the cleared file, which gives uid -1 and
        // an empty token.
        currentUser = null;
    }

    public String getToken(Context context) {
        if (context == null) return null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(QzcManager.getLiveListener().getUserPhone(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("token", "");
    }

    public int getUserId(Context context) {
        if (context == null) return -1;
        SharedPreferences sharedPreferences = context.getSharedPreferences(QzcManager.getLiveListener().getUserPhone(), Context.MODE_PRIVATE);
        return sharedPreferences.getInt("uid", -1);
    }

    /**
     * A missing key and a null context both read as -1, so callers cannot tell them apart.
     */
    private int getIntByKey(Context context, String key) {
        if (context == null) return -1;
        SharedPreferences sharedPreferences = context.getSharedPreferences(QzcManager.getLiveListener().getUserPhone(), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, -1);
    }

    /**
     * Unlike getPersistentUser, a missing string comes back as null rather than empty.
     */
    private String getStringByKey(Context context, String key) {
        if (context == null) return null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(QzcManager.getLiveListener().getUserPhone(), Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    private long getLongByKey(Context context, String key) {
        if (context == null) return -1;
        SharedPreferences sharedPreferences = context.getSharedPreferences(QzcManager.getLiveListener().getUserPhone(), Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, -1);
    }


}
