/*
 * Holds a picture's blocks split into color groups, plus the outline, color and middle image
 * names; ImageDataGenerator builds it either from a JSON asset or from an ImageData.
 */
package com.game.lormetor.data.model.preprocessing;

import java.util.ArrayList;
import java.util.List;

public class ImageData2 {
    private List<ColorGroup> colorGroupList = new ArrayList<>();
    private String outlineImageName;
    private String colorImageName;
    private String middleImageName;

    public void addColorGroup(ColorGroup cg){
        colorGroupList.add(cg);
    }
    public List<ColorGroup> getColorGroupList() {
        return colorGroupList;
    }

    public void setColorGroupList(List<ColorGroup> colorGroupList) {
        this.colorGroupList = colorGroupList;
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

    /**
     * Flattens the groups into a new list, keeping group order and then block order, e.g. groups
     * [b1, b2] and [b3] give [b1, b2, b3], and no groups give an empty list. The list is new but
     * holds the same Block objects as the groups.
     */
    public List<Block> getAllBlock()
    {
        List<Block> allBlock = new ArrayList<>();
        for (ColorGroup cg:colorGroupList
             ) {
            allBlock.addAll(cg.getBlockList());
        }
        return allBlock;
    }
}
