package com.game.lormetor.data.model;

import java.util.List;

/**
 * Category list response: {data:[{id, name, type}]}; type "Pixel" means the bundled pixel data.
 */
public class Category extends BaseModel {
    /**
     * There is no setter; this list is only filled when the response is turned into this object.
     */
    List<Items> data;

    public List<Items> getData() {
        return data;
    }

    public static class Items {
        int id;
        String name;
        String type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
