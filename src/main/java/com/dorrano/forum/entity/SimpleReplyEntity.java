/*
 * Holds ret and text from the server's JSON; Gson fills the private fields, since nothing here
 * sets them.
 */
package com.dorrano.forum.entity;

/**
 * The forum server's reply: ret 0 when done, else text says why not.
 */
public class SimpleReplyEntity {

    private int ret;
    private String text;

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }
}
