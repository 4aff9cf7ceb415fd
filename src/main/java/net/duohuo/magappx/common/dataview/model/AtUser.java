package net.duohuo.magappx.common.dataview.model;

import android.text.TextUtils;

/**
 * A user named with @ in a paragraph. Two entries are the same user when their ids match, so a
 * HashSet of them keeps each user once.
 */
public class AtUser {

    private String name;

    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AtUser)) return false;
        return TextUtils.equals(userId, ((AtUser) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
