package com.game.lormetor.view.menu;

/**
 * Entry of the left menu; id selects the action in MainActivity.onItemClick.
 */
public class MenuItem {
    private int id;
    /**
     * Drawable resource id, passed to setImageResource by MenuLeftAdapter.
     */
    private int icon;
    private String title;

    public MenuItem(int id, int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
