/*
 * Turns a bitmap into a numbered colouring grid and tracks painting on it. At construction the
 * pixels are read once: calcColor gives each non-white colour a number from 1 by how often it
 * occurs, and calcImage builds one PPixel per pixel holding its original colour, that number (0
 * for white) and a lightened grey. The preview bitmap is transient, so after deserialization
 * calcPreview or calcRestore must run before either setPixel, because both draw into it. Each
 * accepted paint is appended as a Pin to the list that getList returns.
 */
package com.game.lormetor.model.color;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Pole implements Serializable {
    public int width;
    public int height;
    public ArrayList<Integer> colors;
    public transient Bitmap preview;
    /**
     * Row-major, one entry per bitmap pixel; the index is x + y * width, so (3, 2) in a 10-wide
     * image is 23.
     */
    public PPixel[] pixels;
    private List<Pin> list;
    /**
     * Maps an exact ARGB colour to its number; white has no entry.
     */
    private HashMap<Integer, Integer> colorNumbers;

    public Pole(Bitmap b) {
        width = b.getWidth();
        height = b.getHeight();
        colors = new ArrayList<Integer>();
        loadBitmap(b);
        list = new ArrayList<>();
    }

    private void loadBitmap(Bitmap b) {

        pixels = new PPixel[width * height];

        int[] all_pixels = new int[width * height];

        // Stride equals width, so the array is filled row after row with no padding.
        b.getPixels(all_pixels, 0, width, 0, 0, width, height);

        // calcColor must run first, because calcImage reads colorNumbers to number each pixel.
        calcColor(all_pixels);

        calcImage(all_pixels);

    }

    private void calcColor(int[] all_pixels) {

        HashMap<Integer, Integer> color_qty = new HashMap<Integer, Integer>();
        int pix;
        int qty;
        for (int i = 0; i < all_pixels.length; i++) {
            pix = all_pixels[i];
            // Only exact opaque white (0xFFFFFFFF) is skipped; near-white or transparent pixels
            // are counted as colours.
            if (pix != Color.WHITE) {
                if (color_qty.get(pix) == null) {
                    color_qty.put(pix, 1);
                } else {
                    qty = color_qty.get(pix);
                    color_qty.put(pix, qty + 1);
                }
            }
        }

        List<Map.Entry<Integer, Integer>> list = new ArrayList<Map.Entry<Integer, Integer>>(color_qty.entrySet());

        // Sorts by count, highest first; the subtraction cannot overflow because counts are at
        // most width * height. Collections.sort is stable, so ties keep the map's iteration order.
        Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
            public int compare(Map.Entry<Integer, Integer> o1,
                               Map.Entry<Integer, Integer> o2) {
                return (o2.getValue() - o1.getValue());
            }
        });

        colorNumbers = new HashMap<Integer, Integer>();
        // The most frequent colour gets number 1 and index 0 in colors, so colors.get(k - 1) is
        // the colour for number k.
        for (int i = 0; i < list.size(); i++) {
            int color = list.get(i).getKey();
            colorNumbers.put(color, i + 1);
            colors.add(color);
        }

    }

    private void calcImage(int[] all_pixels) {

        for (int i = 0; i < all_pixels.length; i++) {

            pixels[i] = new PPixel();
            pixels[i].origColor = all_pixels[i];

            if (all_pixels[i] == Color.WHITE) {
                pixels[i].num = 0;
            } else {
                pixels[i].num = colorNumbers.get(all_pixels[i]);
            }

            int pix = all_pixels[i];
            int r = (pix >> 16) & 0xff;
            int g = (pix >> 8) & 0xff;
            int b = pix & 0xff;
            // The weights sum to 254 and >>> 8 divides by 256, giving a luminance of 0..253; pure
            // white gives 64770 >>> 8 = 253.
            int bw = r * 75 + g * 150 + b * 29;
            bw = bw >>> 8;
            // Black would become 0, so it is raised to 50 and then lightened below to 50 + 203 *
            // 50 / 100 = 151.
            if (bw == 0)
                bw = 50;
            //lighten the grey halfway toward white
            bw = bw + ((255 - 2 - bw) * 50 / 100);
            // Pure red, for example: 255 * 75 >>> 8 = 74, then 74 + 179 * 50 / 100 = 163.
            pixels[i].bwColor = Color.rgb(bw, bw, bw);

        }
    }


    public void calcPreview() {
        preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixs = new int[width * height];
        Log.e("calcPreview", "size:" + pixs.length);
        for (int i = 0; i < pixels.length; i++) {
            // Pixels whose color is still white show the grey hint; any other colour shows as
            // painted.
            if (pixels[i].color == Color.WHITE) {
                pixs[i] = pixels[i].bwColor;
            } else {
                pixs[i] = pixels[i].color;
            }
        }
        preview.setPixels(pixs, 0, width, 0, 0, width, height);
    }


    /**
     * Rebuilds state from a saved painted bitmap, which must be at least width by height: it
     * becomes the preview, and every PPixel.color takes its pixel. paintedColor and isDraw are not
     * set here.
     */
    public void calcRestore(Bitmap bitmap) {
        preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixs = new int[width * height];
        Log.e("calcRestore", "size:" + pixs.length);
        bitmap.getPixels(pixs, 0, width, 0, 0, width, height);
        preview.setPixels(pixs, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixs.length; i++) {
            pixels[i].color = pixs[i];
        }
    }

    public List<Pin> getList() {
        return list;
    }

    public void setPixel(int x, int y, int color) {

        if (x >= width || y >= height || x < 0 || y < 0) {
            return;
        }
        int n = x + y * width;
        if (pixels[n].origColor == Color.WHITE) {
            return;
        }
        // Skips a pixel whose painted colour already equals its original when testPixel reports
        // true for that colour.
        if (pixels[n].paintedColor == pixels[n].origColor && testPixel(pixels[n].paintedColor))
            return;

        // White erases: color goes back to white, but paintedColor keeps the last paint.
        if (color == Color.WHITE) {
            pixels[n].color = Color.WHITE;
        } else {
            pixels[n].color = color;
            pixels[n].paintedColor = color;
            pixels[n].isDraw = true;
        }
        preview.setPixel(x, y, pixels[n].color);
        // Every change, erasures included, is logged as a Pin.
        list.add(new Pin(x, y, pixels[n].color));
    }

    /**
     * Numbered paint: acts only when the pixel's number equals num, and never erases, because a
     * white color is ignored.
     */
    public void setPixel(int x, int y, int color, int num) {

        if (x >= width || y >= height || x < 0 || y < 0) {
            return;
        }
        int n = x + y * width;
        if (pixels[n].bwColor == Color.WHITE) {
            return;
        }
        if (pixels[n].paintedColor == pixels[n].origColor && testPixel(pixels[n].paintedColor))
            return;

        if (color == Color.WHITE) {
            return;
        } else {
            Log.e("setPixel", pixels[n].bwColor + "--" + pixels[n].origColor);

            if (pixels[n].num == num) {
                pixels[n].isDraw = true;
                pixels[n].color = color;
                pixels[n].paintedColor = color;
                list.add(new Pin(x, y, pixels[n].color));
                preview.setPixel(x, y, pixels[n].color);
            }

        }
    }

    public PPixel[] getPixels() {
        return pixels;
    }

    /**
     * Returns white outside the grid or for pixels numbered 0, and otherwise the original colour.
     */
    public int getPixel(int x, int y) {

        if (x >= width || y >= height || x < 0 || y < 0) {
            return Color.WHITE;
        }
        int n = x + y * width;
        PPixel ps = pixels[n];
        if (ps.getNum() == 0)
            return Color.WHITE;

        return pixels[n].origColor;
    }

    /**
     * True only when no PPixel's testPixel accepts the color; the first match returns false at
     * once. It scans all pixels, so each call costs O(width * height).
     */
    public boolean testPixel(int color) {
        for (PPixel p : pixels) {
            if (p.testPixel(color)) {
                return false;
            }
        }
        return true;
    }

}
