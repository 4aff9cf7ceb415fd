/*
 * Holds the signed-in user's flag, avatar, name, token and id as public fields. The constructor
 * reads them from one private SharedPreferences file. Edits stay in memory until commit() writes
 * all five back in a single batch. Reading and writing go through prefs(), so both use the same
 * file.
 */
package net.duohuo.magappx.main.login.model;

import android.content.Context;
import android.content.SharedPreferences;

import net.duohuo.core.ioc.Ioc;

/**
 * 当前用户（Ioc.get 取得），保存在 SharedPreferences。
 */
public class UserPreference {

    private static final String FILE = "user_preference";

    /**
     * Starts true, and the constructor also falls back to true when the key was never stored. The
     * other fields fall back to an empty string.
     */
    public boolean openUserPost = true;

    public String head;

    public String name;

    public String token;

    public String userId;

    public UserPreference() {
        SharedPreferences sp = prefs();
        openUserPost = sp.getBoolean("openUserPost", true);
        head = sp.getString("head", "");
        name = sp.getString("name", "");
        token = sp.getString("token", "");
        userId = sp.getString("userId", "");
    }

    public String getName() {
        return name;
    }

    public void commit() {
        // commit() rather than apply() blocks until the write finishes. That means a new
        // UserPreference built right after this one reads the new values.
        prefs().edit()
                .putBoolean("openUserPost", openUserPost)
                .putString("head", head)
                .putString("name", name)
                .putString("token", token)
                .putString("userId", userId)
                .commit();
    }

    private static SharedPreferences prefs() {
        return Ioc.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
