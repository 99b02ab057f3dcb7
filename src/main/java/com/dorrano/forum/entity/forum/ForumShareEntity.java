/*
 * Carries one thread into ShareActivity as a Serializable extra. All fields are fixed at
 * construction except isCollect, which the menu flips after a collect succeeds.
 */
package com.dorrano.forum.entity.forum;

import java.io.Serializable;

/**
 * The thread that the share menus act on.
 */
public class ForumShareEntity implements Serializable {

    /**
     * tid is text; the tests show the menu refusing collect and report when it is empty or not a
     * number.
     */
    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private String from;
    /**
     * authorId is sent as user_id when the thread is reported.
     */
    private int authorId;
    /**
     * 1 when the logged-in user has collected the thread, 0 when not.
     */
    private int isCollect;

    public ForumShareEntity(String tid, String title, String link, String content, String imageUrl,
                            String from, int authorId, int isCollect) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.authorId = authorId;
        this.isCollect = isCollect;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFrom() {
        return from;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    /**
     * This is the only mutator, so the menu can relabel its collect row without a new entity;
     * ForumServerTest reads the new value back from the same object.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
