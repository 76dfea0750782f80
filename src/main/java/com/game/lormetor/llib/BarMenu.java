/*
 * Wraps a PopupMenu built from a menu resource. It can hide one item and forces item icons to
 * show. Item clicks are forwarded to a callback the caller supplies. Call hideButton and
 * setOnItemClick before showMenu, because each showMenu call builds a fresh popup anchored to the
 * given view.
 */
package com.game.lormetor.llib;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BarMenu implements PopupMenu.OnMenuItemClickListener {
    private Context context;
    private int menuInflate;
    private PopupMenu popupMenu;
    /**
     * Zero means no item is hidden. Only one id is kept, so a later hideButton call replaces the
     * earlier one.
     */
    private int hiddenItemId;

    private OnItemClick onItemClick = null;

    public void showMenu(View v) {
        popupMenu = new PopupMenu(context, v);
        popupMenu.inflate(menuInflate);
        if (hiddenItemId != 0){
            popupMenu.getMenu().findItem(hiddenItemId).setVisible(false);
        }
        popupMenu.setOnMenuItemClickListener(this);

        // Reflection reaches the popup's internal helper to turn on icon display. If the field or
        // method is missing, the exception is printed and the menu still shows, without forced
        // icons.
        try {
            Field mFieldPopup = popupMenu.getClass().getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            Object mPopupHelper = mFieldPopup.get(popupMenu);
            Class<?> mMenuPopupHelper = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
            Method setForceIcons = mMenuPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.setAccessible(true);
            setForceIcons.invoke(mPopupHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupMenu.show();
    }

    public BarMenu(Context context, int menuInflate) {
        this.context = context;
        this.menuInflate = menuInflate;
    }

    public void hideButton(int id){
        hiddenItemId = id;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no callback set, this returns false, so the click is reported as not handled.
        return onItemClick != null && onItemClick.onItemClick(item,item.getItemId());
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        boolean onItemClick(MenuItem item, int id);
    }
}
