/*
 * Paged post response: unlike ListComment, the page numbers live inside the nested data object
 * beside the Picture list.
 */
package com.game.lormetor.data.model;

import com.game.lormetor.model.Picture;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostResult {

    @SerializedName("data")
    @Expose
    ItemBean data;

    public ItemBean getData() {
        return data;
    }

    /**
     * Holds the Picture list with its current and last page, letting callers compare the two to
     * decide whether more pages remain.
     */
    public class ItemBean {

        List<Picture> data;
        int current_page;
        int last_page;

        public List<Picture> getData() {
            return data;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

    }
}
