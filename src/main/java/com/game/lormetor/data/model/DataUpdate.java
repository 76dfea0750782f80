/*
 * Wraps a nested data object holding an id, a float version, a json string and a dat string.
 */
package com.game.lormetor.data.model;

public class DataUpdate {

    DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance is tied to its enclosing DataUpdate.
     */
    public class DataBean {

        int id;
        float versions;
        String json;
        String dat;

        public int getId() {
            return id;
        }

        public float getVersions() {
            return versions;
        }

        public String getJson() {
            return json;
        }

        public String getDat() {
            return dat;
        }

    }
}
