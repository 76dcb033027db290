/*
 * The dragon's profile: an int id, a name, a description and an avatar value.
 */
package com.privivo.ttcd_android.entity;

/**
 * 神龙（专属服务经理）
 */
public class ShenlongEntity {
    private int id;
    private String name;
    /**"_"为换行*/
    private String description;
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw text, so "Day_Night" still holds the "_" that marks where one line ends and
     * the next begins.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
