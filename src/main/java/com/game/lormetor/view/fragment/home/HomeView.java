/*
 * Lists the callbacks HomePresenter delivers on the main thread: the category list or its error
 * for the home screen, and one page of images or its error for a tab.
 */
package com.game.lormetor.view.fragment.home;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.Category;
import com.game.lormetor.data.model.ImageItem;

import java.util.List;

public interface HomeView extends BaseView {
    void onCategoryResult(List<Category.Items> category);

    void onCategoryError();

    void onImageResult(List<ImageItem.Items> items);

    void onImageError();
}
