/*
 * Contract for storing, clearing and listing the ProgressImage rows that belong to one image
 * number.
 */
package com.game.lormetor.data.database;

import com.game.lormetor.data.model.ProgressImage;

import java.util.List;

public interface AppDao {

    void insertProgress(ProgressImage progressImage);

    void deleteProgressImage(int image);

    List<ProgressImage> getProgressImage(int image);

}
