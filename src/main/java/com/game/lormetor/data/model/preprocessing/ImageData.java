/*
 * Holds a picture's blocks in one flat list, along with the names of its outline, color and middle
 * images; ImageDataGenerator.toImageData2 reads this object to group the blocks by color.
 */
package com.game.lormetor.data.model.preprocessing;

import java.util.ArrayList;
import java.util.List;

public class ImageData {

    private List<Block> blockList = new ArrayList<>();
    private String outlineImageName;
    private String colorImageName;
    private String middleImageName;

    /**
     * Returns the live list, so changes made through it change this object.
     */
    public List<Block> getBlockList() {
        return blockList;
    }

    public void setBlockList(List<Block> blockList) {
        this.blockList = blockList;
    }
    /**
     * Appends to whatever list is current, including one passed to setBlockList; after
     * setBlockList(null) this throws NullPointerException.
     */
    public void addBlock(Block block)
    {
        this.blockList.add(block);
    }

    public String getColorImageName() {
        return colorImageName;
    }

    public void setColorImageName(String colorImageName) {
        this.colorImageName = colorImageName;
    }

    public String getMiddleImageName() {
        return middleImageName;
    }

    public void setMiddleImageName(String middleImageName) {
        this.middleImageName = middleImageName;
    }

    public String getOutlineImageName() {
        return outlineImageName;
    }

    public void setOutlineImageName(String outlineImageName) {
        this.outlineImageName = outlineImageName;
    }
}
