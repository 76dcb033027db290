/*
 * A community article with its text, its images, the praise and oppose counts, and the current
 * user's vote. The two counts are ints and read 0 when absent, while the vote is a string with
 * three meaningful values. The images list starts out empty.
 */
package com.privivo.ttcd_android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区文章
 */
public class CommunityEntity {
    private String article_id;
    private String author;
    private String title;
    private String create_time;
    private String content;
    private int praise_count;
    private int oppose_count;
    /**"1"赞 "0"未投 "-1"踩*/
    private String is_praise;
    /**
     * Starts as an empty list, so an answer without images gives an empty list rather than null,
     * unless setImages is passed null.
     */
    private List<String> images = new ArrayList<String>();

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getOppose_count() {
        return oppose_count;
    }

    public void setOppose_count(int oppose_count) {
        this.oppose_count = oppose_count;
    }

    public String getIs_praise() {
        return is_praise;
    }

    /**
     * Only "1", "0" and "-1" carry meaning; any other string matches none of the three states.
     */
    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
