/*
 * Paged ranking response whose nested data object holds the page numbers and a list of users.
 */
package com.game.lormetor.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopUser extends BaseModel {

    @SerializedName("data")
    @Expose
    private ItemBean data;

    public ItemBean getData() {
        return data;
    }

    /**
     * The users are of type com.game.lormetor.model.User, not the User response wrapper declared
     * in this package, hence the fully qualified name. current_page and last_page are read from
     * inside the data object, as in PostResult.
     */
    public class ItemBean {
        @SerializedName("current_page")
        @Expose
        private int current_page;

        @SerializedName("last_page")
        @Expose
        private int last_page;

        @SerializedName("data")
        @Expose
        private List<com.game.lormetor.model.User> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<com.game.lormetor.model.User> getData() {
            return data;
        }
    }
}
