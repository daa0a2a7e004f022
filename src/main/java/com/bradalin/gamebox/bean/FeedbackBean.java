package com.bradalin.gamebox.bean;

/**
 * Answer to a feedback post.
 */
public class FeedbackBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
