package com.game.lormetor.model;

/**
 * One comment on a picture: its text and the user who wrote it.
 */
public class Comment {
    String body;
    User user;

    /**
     * For a comment appended locally right after posting it.
     */
    public Comment(String body, User user) {
        // Both values are stored as passed, with no null checks.
        this.body = body;
        this.user = user;
    }

    public String getBody() {
        return body;
    }

    public User getUser() {
        return user;
    }
}
