package com.game.lormetor.data.model;

import com.game.lormetor.model.Picture;

import java.util.List;

/**
 * Paged liked pictures of a user; data.total counts all of them, not just this page.
 */
public class PostLiked extends BaseModel {
    ItemBean data;

    public ItemBean getData() {
        return data;
    }

    /**
     * Non-static inner class, so every ItemBean keeps a reference to its enclosing PostLiked.
     */
    public class ItemBean {
        int total;
        List<Picture> data;

        public int getTotal() {
            return total;
        }

        public List<Picture> getData() {
            return data;
        }
    }
}
