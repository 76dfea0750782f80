/*
 * Builds an ImageData2 either by parsing a JSON asset with Gson or by grouping the blocks of an
 * ImageData by color.
 */
package com.game.lormetor.data.model.preprocessing;

import android.content.Context;

import com.game.lormetor.utils.Util;
import com.google.gson.Gson;

public class ImageDataGenerator {

    public static ImageData2 generateDataFromJsonAsset(Context context, String fileName)
    {
        String jsonData = Util.getStringFromAssetFile(context, fileName);
        // A missing or empty asset yields null rather than an empty object, so callers must check
        // for null.
        if(jsonData == null || jsonData.isEmpty()){
            return null;
        }
        return new Gson().fromJson(jsonData, ImageData2.class);
    }

    /**
     * Groups blocks by color in order of first appearance and stamps each block with its group's
     * index; the input's Block objects are changed and shared, not copied.
     */
    public static ImageData2 toImageData2(ImageData imageData)
    {
        ImageData2 result = new ImageData2();
        // index bat dau tu 1.
        int indexColorGroup = 1;
        for (Block block: imageData.getBlockList()
             ) {
            boolean isHasColorGroup = false;
            for (ColorGroup cg: result.getColorGroupList())
            {
                // Colors are compared with ==. For example, colors red, blue, red give group 1
                // with blocks one and three, and group 2 with block two.
                if(cg.getColor() == block.getColor())
                {
                    isHasColorGroup = true;
                    block.setIndex(cg.getIndex());
                    cg.addBlock(block);
                    break;
                }
            }
            if(!isHasColorGroup){
                ColorGroup newGroup = new ColorGroup();
                newGroup.setIndex(indexColorGroup);
                block.setIndex(indexColorGroup);
                newGroup.addBlock(block);
                newGroup.setColor(block.getColor());
                result.addColorGroup(newGroup);
                indexColorGroup ++;
            }
        }
        result.setColorImageName(imageData.getColorImageName());
        result.setMiddleImageName(imageData.getMiddleImageName());
        result.setOutlineImageName(imageData.getOutlineImageName());
        return result;
    }
}
