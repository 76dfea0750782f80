/*
 * Holds one challenge: its reward points, target total, current progress, image and a flag marking
 * whether its reward was collected.
 */
package com.game.lormetor.data.model;

import com.google.gson.GsonBuilder;

public class Challenge {
    int point;
    int total;
    int process;
    int image;
    String id;
    String title;
    String content;
    boolean collectSucces;

    public Challenge(String id, int point, String title, String content, int total, int process, int image, boolean collectSucces) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.content = content;
        this.total = total;
        this.process = process;
        this.image = image;
        this.collectSucces = collectSucces;
    }

    /**
     * An empty string returns null. Otherwise a new Gson instance maps the JSON keys onto the
     * fields by name.
     */
    public static Challenge fromJson(String json) {
        if (json.isEmpty()) {
            return null;
        }
        return new GsonBuilder().create().fromJson(json, Challenge.class);
    }

    public void setCollectSucces(boolean collectSucces) {
        this.collectSucces = collectSucces;
    }

    public String getId() {
        return id;
    }

    /**
     * Adds one step with no cap at total.
     */
    public void upProcess() {
        this.process++;
    }

    public boolean isCollectSucces() {
        return collectSucces;
    }

    /**
     * Requires exact equality: with total 3, a process of 3 counts as done, but a process pushed
     * to 4 by repeated upProcess calls does not.
     */
    public boolean isSucces() {
        return process == total;
    }

    public int getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    public int getProcess() {
        return process;
    }

    public int getImage() {
        return image;
    }
}
