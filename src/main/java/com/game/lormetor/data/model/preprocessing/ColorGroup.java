/*
 * Collects the regions that share one colour under the number the player paints, appending blocks
 * with addBlock in call order.
 */
package com.game.lormetor.data.model.preprocessing;

import java.util.ArrayList;
import java.util.List;

/**
 * All regions of one colour, shown to the player as number index.
 */
public class ColorGroup {
    private int index;
    private int color;
    /**
     * Starts empty and keeps duplicates; getBlockList returns this list itself, so a caller's
     * edits change the group.
     */
    private List<Block> blockList = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<Block> getBlockList() {
        return blockList;
    }

    public void addBlock(Block block) {
        blockList.add(block);
    }
}
