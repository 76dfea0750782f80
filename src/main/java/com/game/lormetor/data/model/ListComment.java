/*
 * Paged comment response: the page numbers sit at the top level, while the comments sit one level
 * down under data.
 */
package com.game.lormetor.data.model;

import com.game.lormetor.model.Comment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListComment extends BaseModel {

    /**
     * current_page and last_page carry no SerializedName, so Gson fills them only from top-level
     * keys with these exact names.
     */
    int current_page;
    int last_page;
    @SerializedName("data")
    @Expose
    ItemBean data;

    public ItemBean getData() {
        return data;
    }

    /**
     * Inner holder for the comment list nested under the data key.
     */
    public class ItemBean {

        List<Comment> data;

        public List<Comment> getData() {
            return data;
        }
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
