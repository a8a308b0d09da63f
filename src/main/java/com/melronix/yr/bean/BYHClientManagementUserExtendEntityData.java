/*
 * Serializable holder for a user's id, owner user id and nickname, with no logic.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 用户扩展信息（JSON userExtendEntity）
 */
public class BYHClientManagementUserExtendEntityData implements Serializable {

    private String id;
    /**
     * A String here, while BYHClientManagementRequireEntityData keeps user_id as an int, so
     * comparing the two needs a conversion.
     */
    private String user_id;
    private String nickname;

    public BYHClientManagementUserExtendEntityData() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
