package com.game.lormetor.model;

/**
 * One row of the shop: what it gives (title), the button text (action) and the price (money).
 */
public class ShopItem {
    String title;
    String action;
    /**
     * The price is kept as display text and is never parsed into a number in this class.
     */
    String money;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
