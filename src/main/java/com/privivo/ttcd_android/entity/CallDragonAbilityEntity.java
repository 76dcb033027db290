/*
 * A row of the dragon_ability table in the xUtils database, holding one ability's title and
 * content.
 */
package com.privivo.ttcd_android.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 神龙的一项能力，存于数据库供加载失败时显示
 */
@Table(name = "dragon_ability")
public class CallDragonAbilityEntity {
    /**
     * This is the primary key and it is not generated, so the caller must set it and keep it
     * unique.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
