/*
 * Response wrapping one com.game.lormetor.model.User under data, plus the inherited alert.
 */
package com.game.lormetor.data.model;

public class User extends BaseModel {
    com.game.lormetor.model.User data;

    public com.game.lormetor.model.User getData() {
        return data;
    }
}
