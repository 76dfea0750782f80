/*
 * Keeps the state of a colour-by-number picture: flat per-pixel arrays copied from several
 * same-sized bitmaps, a filled mask, and the bitmaps that the fill methods paint into. The first
 * constructor groups blocks by colour, renders the SVG into the outline bitmap and floods each
 * block from its centre to label pixels with the block index. The second constructor only loads
 * colour, outline and image pixels. Selecting a colour highlights its unfilled blocks; fillColor
 * floods the tapped region with its target colours, updates per-colour and total block counts and
 * reports them through OnFilledListener. All floods are 8-neighbour breadth-first searches over
 * rows (x) and columns (y), indexing flat arrays as x * width + y.
 */
package com.game.lormetor.model.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import com.caverock.androidsvg.SVG;
import com.game.lormetor.App;
import com.game.lormetor.data.model.ProgressImage;
import com.game.lormetor.data.model.preprocessing.Block;
import com.game.lormetor.data.model.preprocessing.ImageData2;
import com.game.lormetor.utils.Util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class Pole {
    private static final String TAG = "Pole";
    private static final int SUGGESTION_COLOR = Color.GRAY;
    private OnFilledListener listener;
    private Bitmap outlineBitmap;
    private Bitmap finalBitmap, previewBitmap;
    private int width;
    private int height;
    /**
     * Indexed [row][column]. A fill marks every pixel its flood reaches, and a block counts as
     * filled once its centre cell is true.
     */
    private boolean[][] isFilled;
    /**
     * Block index per pixel, written by fillNumber; 0 means unlabelled, and canBeFill compares it
     * with curNumberIndex + 1.
     */
    private int[] numberPixels;
    /**
     * Comes from the rendered outline bitmap in the first constructor and from imageBitmap in the
     * second. Fills compare it with colorPixels at the tapped pixel and stop early on a match;
     * nothing writes it after construction.
     */
    private int[] finalPixels;
    /**
     * Target colour of each pixel, painted by the fill methods.
     */
    private int[] colorPixels;
    /**
     * Read from the finalBitmap argument; a flood spreads only through pixels that are exactly
     * Color.WHITE here.
     */
    private int[] originalOutlinePixels;
    /**
     * Highlight colours that fillColorWithoutMark paints over the regions of the selected colour.
     */
    private int[] selectingPixels;
    /**
     * Compared with a block colour or currentSelectedColor to decide which white pixels belong to
     * the same region.
     */
    private int[] verifyColors;
    private SVG svg;
    private ImageData2 imageData;
    /**
     * Starts at 1, which selectColor treats as nothing selected yet; it is also the key into
     * colorBlockMap, so fillColor and getCurrentBlock need it to be a key there.
     */
    private int currentSelectedColor = 1;
    /**
     * Zero-based; passed to onSaveProgress and matched against numberPixels as curNumberIndex + 1.
     */
    private int curNumberIndex = 0;
    /**
     * Dirty flag: painting methods set it, and only setBitmapChanged clears it.
     */
    private boolean shouldReloadFinalBitmap;
    /**
     * Blocks per colour, in the order getAllBlock returns them, with centres already shifted by
     * App.OFFSET.
     */
    public Map<Integer, List<Block>> colorBlockMap;
    private int totalBlock = 0;
    /**
     * Sum over all colours of the counts stored in countColorFilledMap.
     */
    private int filledBlock = 0;
    /**
     * Last counted number of filled blocks per colour, starting at 0 for each colour found in the
     * constructor.
     */
    public Map<Integer, Integer> countColorFilledMap;

    /**
     * Every pixel read uses finalBitmap's width and height, so each other bitmap must be at least
     * that large or getPixels throws.
     */
    public Pole(Bitmap finalBitmap, Bitmap colorBitmap, Bitmap selectingBitmap, Bitmap verifyBitmap, ImageData2 imageData, SVG svg) {
        this.svg = svg;
        this.imageData = imageData;
        colorBlockMap = new HashMap<>();
        countColorFilledMap = new HashMap<>();
        for (Block b : this.imageData.getAllBlock()) {
            // Shift block centers by the same 100px offset applied to the outline bitmap
            b.getCenterPoint().setX(b.getCenterPoint().getX() + App.OFFSET);
            b.getCenterPoint().setY(b.getCenterPoint().getY() + App.OFFSET);
            // The first block of a colour creates its list and a zero counter.
            if (!colorBlockMap.containsKey(b.getColor())) {
                colorBlockMap.put(b.getColor(), new ArrayList<>());
                countColorFilledMap.put(b.getColor(), 0);
            }
            colorBlockMap.get(b.getColor()).add(b);
            totalBlock++;
        }
        this.width = finalBitmap.getWidth();
        this.height = finalBitmap.getHeight();
        this.finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shouldReloadFinalBitmap = true;
        isFilled = new boolean[height][width];
        for (int i = 0; i < height; i++) {
            Arrays.fill(isFilled[i], false);
        }
        originalOutlinePixels = new int[width * height];
        colorPixels = new int[width * height];
        this.finalPixels = new int[width * height];
        selectingPixels = new int[width * height];
        verifyColors = new int[width * height];
        // The picture is recorded with a 1000x1000 document size and drawn into a bitmap of
        // finalBitmap's size; the document size is set back to width and height afterwards.
        svg.setDocumentHeight(1000);
        svg.setDocumentWidth(1000);
        PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
        Bitmap bi = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bi);
        pictureDrawable.setBounds(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());
        pictureDrawable.draw(canvas);
        // Its pixels become finalPixels and the starting image of previewBitmap.
        outlineBitmap = Util.addOffsetForBitmap(bi, App.OFFSET);
        svg.setDocumentHeight(height);
        svg.setDocumentWidth(width);
        finalBitmap.getPixels(originalOutlinePixels, 0, width, 0, 0, width, height);
        selectingBitmap.getPixels(selectingPixels, 0, width, 0, 0, width, height);
        verifyBitmap.getPixels(verifyColors, 0, width, 0, 0, width, height);
        outlineBitmap.getPixels(finalPixels, 0, width, 0, 0, width, height);
        colorBitmap.getPixels(colorPixels, 0, width, 0, 0, width, height);
        // Starts fully transparent; fills paint only the pixels their floods reach.
        this.finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.finalBitmap.setHasAlpha(true);
        previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        previewBitmap.setHasAlpha(true);
        previewBitmap.setPixels(finalPixels, 0, width, 0, 0, width, height);
        numberPixels = new int[width * height];
        // Runs after all pixel arrays are loaded because fillNumber reads originalOutlinePixels
        // and verifyColors. Blocks are labelled in order, and a later block never overwrites an
        // earlier label.
        for (Block block : imageData.getAllBlock()) {
            fillNumber(block.getCenterPoint().getX(), block.getCenterPoint().getY(), block.getIndex(), block.getColor());
        }
    }

    /**
     * Leaves imageData, colorBlockMap, countColorFilledMap, numberPixels, selectingPixels,
     * verifyColors, outlineBitmap and previewBitmap null, so methods that read them throw
     * NullPointerException. finalBitmap starts as a copy of imageBitmap.
     */
    public Pole(Bitmap finalBitmap, Bitmap colorBitmap, Bitmap imageBitmap, SVG svg) {
        this.svg = svg;
        this.width = finalBitmap.getWidth();
        this.height = finalBitmap.getHeight();
        shouldReloadFinalBitmap = true;
        isFilled = new boolean[height][width];
        for (int i = 0; i < height; i++) {
            Arrays.fill(isFilled[i], false);
        }
        originalOutlinePixels = new int[width * height];
        colorPixels = new int[width * height];
        this.finalPixels = new int[width * height];
        isFilled = new boolean[height][width];
        colorBitmap.getPixels(colorPixels, 0, width, 0, 0, width, height);
        finalBitmap.getPixels(originalOutlinePixels, 0, width, 0, 0, width, height);
        imageBitmap.getPixels(finalPixels, 0, width, 0, 0, width, height);
        this.finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.finalBitmap.setHasAlpha(true);
        this.finalBitmap.setPixels(finalPixels, 0, width, 0, 0, width, height);
    }

    /**
     * Afterwards the getters return null and any method touching the arrays or bitmaps throws.
     */
    public void destroy() {
        numberPixels = null;
        selectingPixels = null;
        originalOutlinePixels = null;
        finalPixels = null;
        verifyColors = null;
        colorPixels = null;
        if (finalBitmap != null) {
            finalBitmap.recycle();
            finalBitmap = null;
        }
        if (outlineBitmap != null) {
            outlineBitmap.recycle();
            outlineBitmap = null;
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    public Bitmap getOutlineBitmap() {
        return outlineBitmap;
    }

    public void setListener(OnFilledListener listener) {
        this.listener = listener;
    }

    public ImageData2 getImageData() {
        return imageData;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Changes only the field; the arrays and isFilled keep their sizes while all index arithmetic
     * uses the new value.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * x is a row checked against height, y a column checked against width. For example, with
     * curNumberIndex 2 only unfilled white pixels labelled 3 pass.
     */
    public boolean canBeFill(int x, int y) {
        if (x < 0 || y < 0 || x >= height || y >= width) {
            return false;
        }
        if (isFilled[x][y]) return false;
        if (originalOutlinePixels[x * width + y] != Color.WHITE) {
            return false;
        }
        Log.e(TAG, "test canBeFill: " + numberPixels[x * width + y] + " cur:" + curNumberIndex);
        return numberPixels[x * width + y] == curNumberIndex + 1;
    }

    /**
     * Checks bounds and the filled mask only, with no colour or label test.
     */
    public boolean canDrawColorCodeAt(int x, int y) {
        return x < height && x >= 0 && y < width && y >= 0 && !isFilled[x][y];
    }

    private boolean shouldBeFill(int color) {
        return color == Color.WHITE;
    }

    /**
     * Labels the block's region by flooding from (x, y) through white pixels whose verifyColors
     * value equals the block colour. A fresh visited array is allocated per call.
     */
    private void fillNumber(int x, int y, int label, int color) {
        int[] dx = {-1, -1, -1, 0, 0, 1, 1, 1};
        int[] dy = {-1, 0, 1, -1, 1, -1, 0, 1};
        boolean visited[][] = new boolean[height][width];
        for (int i = 0; i < height; i++) {
            Arrays.fill(visited[i], false);
        }
        Queue<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{x, y});
        int[] cur = queue.poll();
        while (cur != null) {
            // Only the start pixel can reach this branch, because non-white neighbours are never
            // queued; it is still labelled.
            if (originalOutlinePixels[cur[0] * width + cur[1]] != Color.WHITE) {
                numberPixels[cur[0] * width + cur[1]] = label;
                cur = queue.poll();
                continue;
            }
            numberPixels[cur[0] * width + cur[1]] = label;
            for (int i = 0; i < 8; i++) {
                int newX = cur[0] + dx[i];
                int newY = cur[1] + dy[i];
                if (newX < 0 || newX >= height || newY < 0 || newY >= width) continue;
                if (visited[newX][newY]) continue;
                int newIndex = newX * width + newY;
                // Skips pixels an earlier block already labelled, so regions do not get
                // relabelled.
                if (numberPixels[newIndex] != 0) continue;
                visited[newX][newY] = true;
                // Non-white neighbours are marked visited but not labelled, so outline pixels keep
                // 0 unless a block centre lies on one.
                if (!shouldBeFill(originalOutlinePixels[width * newX + newY])) {
                    continue;
                } else if (verifyColors[width * newX + newY] != color) continue;

                queue.add(new int[]{newX, newY});
            }
            cur = queue.poll();
        }
    }

    /**
     * Replays a saved tap at its raw row and column without subtracting App.OFFSET. Growth depends
     * on currentSelectedColor, so the saved colour must be set first, for example with
     * setSelectedColor. It leaves previewBitmap, the counts, the listener and the dirty flag
     * untouched.
     */
    public void fillWithoutReload(ProgressImage progressImage) {
        int x = progressImage.x;
        int y = progressImage.y;
        // Nothing to do when the tapped pixel's image colour already equals its target colour.
        if (finalPixels[x * width + y] == colorPixels[x * width + y]) {
            return;
        }
        int[] dx = {-1, -1, -1, 0, 0, 1, 1, 1};
        int[] dy = {-1, 0, 1, -1, 1, -1, 0, 1};
        isFilled[x][y] = true;
        Queue<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{x, y});
        int[] cur = queue.poll();
        while (cur != null) {
            if (originalOutlinePixels[cur[0] * width + cur[1]] != Color.WHITE) {
                finalBitmap.setPixel(cur[1], cur[0], colorPixels[cur[0] * width + cur[1]]);
                cur = queue.poll();
                continue;
            }
            finalBitmap.setPixel(cur[1], cur[0], colorPixels[cur[0] * width + cur[1]]);
            for (int i = 0; i < 8; i++) {
                int newX = cur[0] + dx[i];
                int newY = cur[1] + dy[i];
                if (newX < 0 || newX >= height || newY < 0 || newY >= width) continue;

                if (isFilled[newX][newY]) continue;
                isFilled[newX][newY] = true;
                if (!shouldBeFill(originalOutlinePixels[width * newX + newY])) {
                    // A border neighbour takes the target colour of the pixel it was reached from,
                    // not its own.
                    finalBitmap.setPixel(newY, newX, colorPixels[cur[0] * width + cur[1]]);
                } else if (verifyColors[width * newX + newY] == currentSelectedColor) {
                    queue.add(new int[]{newX, newY});
                }
            }
            cur = queue.poll();
        }
    }

    /**
     * Saved coordinates include App.OFFSET and are shifted back, so (OFFSET + 10, OFFSET + 5)
     * becomes row 10, column 5; out-of-range taps are ignored. The region is grown by equal target
     * colour in colorPixels, independent of currentSelectedColor.
     */
    public void reFillColor(ProgressImage progressImage) {
        int x = progressImage.x - App.OFFSET;
        int y = progressImage.y - App.OFFSET;
        if (x < 0 || x >= height || y < 0 || y >= width) return;
        if (finalPixels[x * width + y] == colorPixels[x * width + y]) {
            return;
        }
        int[] dx = {-1, -1, -1, 0, 0, 1, 1, 1};
        int[] dy = {-1, 0, 1, -1, 1, -1, 0, 1};
        isFilled[x][y] = true;
        Queue<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{x, y});
        int[] cur = queue.poll();
        while (cur != null) {
            if (originalOutlinePixels[cur[0] * width + cur[1]] != Color.WHITE) {
                finalBitmap.setPixel(cur[1], cur[0], colorPixels[cur[0] * width + cur[1]]);
                cur = queue.poll();
                continue;
            }
            finalBitmap.setPixel(cur[1], cur[0], colorPixels[cur[0] * width + cur[1]]);
            for (int i = 0; i < 8; i++) {
                int newX = cur[0] + dx[i];
                int newY = cur[1] + dy[i];
                if (newX < 0 || newX >= height || newY < 0 || newY >= width) continue;

                if (isFilled[newX][newY]) continue;
                isFilled[newX][newY] = true;
                if (!shouldBeFill(originalOutlinePixels[width * newX + newY])) {
                    finalBitmap.setPixel(newY, newX, colorPixels[cur[0] * width + cur[1]]);
                } else if (colorPixels[width * newX + newY] == colorPixels[x * width + y]) {
                    queue.add(new int[]{newX, newY});
                }
            }
            cur = queue.poll();
        }
        shouldReloadFinalBitmap = true;
    }

    /**
     * Progress is saved before the early-return check, so a tap that changes nothing is still
     * reported when not restoring.
     */
    public void fillColor(int x, int y, boolean isRestoring, int circle) {
        if (!isRestoring && listener != null) {
            listener.onSaveProgress(x, y, curNumberIndex);
        }
        Log.d(TAG, "fillColor: start x: " + x + " y: " + y);
        if (finalPixels[x * width + y] == colorPixels[x * width + y]) {
            return;
        }
        int[] dx = {-1, -1, -1, 0, 0, 1, 1, 1};
        int[] dy = {-1, 0, 1, -1, 1, -1, 0, 1};
        // isFilled persists across calls, so a flood never revisits a pixel that an earlier fill
        // already claimed.
        isFilled[x][y] = true;
        Queue<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{x, y});
        int[] cur = queue.poll();
        while (cur != null) {
            // The seed is painted even when it is not white; only the neighbour expansion below
            // needs a white pixel.
            previewBitmap.setPixel(cur[1], cur[0], colorPixels[cur[0] * width + cur[1]]);
            finalBitmap.setPixel(cur[1], cur[0], colorPixels[cur[0] * width + cur[1]]);
            shouldReloadFinalBitmap = true;
            if (originalOutlinePixels[cur[0] * width + cur[1]] != Color.WHITE) {
                cur = queue.poll();
                continue;
            }
            for (int i = 0; i < 8; i++) {
                int newX = cur[0] + dx[i];
                int newY = cur[1] + dy[i];
                if (newX < 0 || newX >= height || newY < 0 || newY >= width) continue;
                if (isFilled[newX][newY]) continue;
                isFilled[newX][newY] = true;
                // Border neighbours turn black in the preview and receive the raw
                // currentSelectedColor value in finalBitmap; they are marked filled, so later
                // floods do not repaint them.
                if (!shouldBeFill(originalOutlinePixels[width * newX + newY])) {
                    previewBitmap.setPixel(newY, newX, Color.BLACK);
                    finalBitmap.setPixel(newY, newX, currentSelectedColor);
                    shouldReloadFinalBitmap = true;
                } else if (verifyColors[width * newX + newY] == currentSelectedColor) {
                    queue.add(new int[]{newX, newY});
                }

            }
            cur = queue.poll();
        }
        // Recounts the filled block centres of this colour. For example, with 4 blocks, a stored
        // count of 1 and a new count of 3, filledBlock grows by 2 and the colour reports 75.
        int countBlock = 0;
        for (Block b : colorBlockMap.get(currentSelectedColor)) {
            if (isFilled[b.getCenterPoint().getX()][b.getCenterPoint().getY()]) {
                countBlock++;
            }
        }
        // Only add the blocks newly filled since the last count for this color
        filledBlock += countBlock - countColorFilledMap.get(currentSelectedColor);
        countColorFilledMap.put(currentSelectedColor, countBlock);
        if (listener != null) {
            // Integer division: 2 of 3 blocks reports 66.
            listener.onPercentFilledColor(countBlock * 100 / colorBlockMap.get(currentSelectedColor).size());
            Log.e(TAG, "fillColor: filled:" + filledBlock + " total:" + totalBlock);
            listener.onPercentFilledColorBlock(filledBlock * 100 / totalBlock);
            // Fires whenever a fill ends with every block of the colour filled, passing
            // isRestoring and circle through.
            if (countBlock == colorBlockMap.get(currentSelectedColor).size()) {
                listener.onNextCircle(isRestoring, circle);
            }
        }
        shouldReloadFinalBitmap = true;
    }

    /**
     * Integer percent of the stored count; color must be a key of both maps.
     */
    public int getPercentFilled(int color){
        return countColorFilledMap.get(color)*100/colorBlockMap.get(color).size();
    }
    /**
     * Paints the highlight for one region of the selected colour. A local visited array replaces
     * isFilled, so the fill state is untouched and the highlight can be repainted. Neighbours
     * outside the region also get their selectingPixels value, which covers the outline around the
     * region.
     */
    public void fillColorWithoutMark(int x, int y) {
        int[] dx = {-1, -1, -1, 0, 0, 1, 1, 1};
        int[] dy = {-1, 0, 1, -1, 1, -1, 0, 1};
        boolean visited[][] = new boolean[height][width];
        for (int i = 0; i < height; i++) {
            Arrays.fill(visited[i], false);
        }
        Queue<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{x, y});
        int[] cur = queue.poll();
        while (cur != null) {
            if (originalOutlinePixels[cur[0] * width + cur[1]] != Color.WHITE) {
                finalBitmap.setPixel(cur[1], cur[0], selectingPixels[cur[0] * width + cur[1]]);
                shouldReloadFinalBitmap = true;
                cur = queue.poll();
                continue;
            }
            finalBitmap.setPixel(cur[1], cur[0], selectingPixels[cur[0] * width + cur[1]]);
            shouldReloadFinalBitmap = true;
            for (int i = 0; i < 8; i++) {
                int newX = cur[0] + dx[i];
                int newY = cur[1] + dy[i];
                if (newX < 0 || newX >= height || newY < 0 || newY >= width) continue;
                if (visited[newX][newY]) continue;
                visited[newX][newY] = true;
                if (shouldBeFill(originalOutlinePixels[width * newX + newY])
                        && verifyColors[width * newX + newY] == currentSelectedColor) {
                    queue.add(new int[]{newX, newY});
                } else {
                    finalBitmap.setPixel(newY, newX, selectingPixels[width * newX + newY]);
                }
            }
            cur = queue.poll();
        }
    }

    /**
     * Uses the same region test as fillColorWithoutMark with currentSelectedColor, so it undoes a
     * highlight only while that field still holds the highlighted colour. Unfilled region pixels
     * revert to the outline, and border neighbours become white whatever their fill state.
     */
    public void deselectBlock(int x, int y) {
        int[] dx = {-1, -1, -1, 0, 0, 1, 1, 1};
        int[] dy = {-1, 0, 1, -1, 1, -1, 0, 1};
        boolean visited[][] = new boolean[height][width];
        for (int i = 0; i < height; i++) {
            Arrays.fill(visited[i], false);
        }
        Queue<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{x, y});
        int[] cur = queue.poll();
        while (cur != null) {
            if (!isFilled[cur[0]][cur[1]]) {
                finalBitmap.setPixel(cur[1], cur[0], originalOutlinePixels[cur[0] * width + cur[1]]);
                shouldReloadFinalBitmap = true;
            }
            for (int i = 0; i < 8; i++) {
                int newX = cur[0] + dx[i];
                int newY = cur[1] + dy[i];
                if (newX < 0 || newX >= height || newY < 0 || newY >= width) continue;
                if (visited[newX][newY]) continue;
                visited[newX][newY] = true;
                if (shouldBeFill(originalOutlinePixels[width * newX + newY])
                        && verifyColors[width * newX + newY] == currentSelectedColor) {
                    queue.add(new int[]{newX, newY});
                } else {
                    finalBitmap.setPixel(newY, newX, Color.WHITE);
                }
            }
            cur = queue.poll();
        }
    }

    /**
     * Sets the number index used by canBeFill and onSaveProgress.
     */
    public void setCurNumberIndex(int curNumberIndex) {
        this.curNumberIndex = curNumberIndex;
    }

    /**
     * Sets the colour without repainting any highlight, unlike selectColor.
     */
    public void setSelectedColor(int color) {
        currentSelectedColor = color;
    }

    /**
     * The deselect must run before the field changes, because deselectBlock matches regions by
     * currentSelectedColor. Blocks whose centre is already filled are neither highlighted nor
     * cleared.
     */
    public void selectColor(int color) {
        if (currentSelectedColor != 1) deselectColor(currentSelectedColor);
        currentSelectedColor = color;
        for (Block block : colorBlockMap.get(color)) {
            if (isFilled[block.getCenterPoint().getX()][block.getCenterPoint().getY()]) continue;
            fillColorWithoutMark(block.getCenterPoint().getX(), block.getCenterPoint().getY());
        }
        shouldReloadFinalBitmap = true;
    }

    /**
     * Clears the highlight of each unfilled block of the colour; the region test uses
     * currentSelectedColor.
     */
    public void deselectColor(int color) {
        for (Block block : colorBlockMap.get(color)) {
            if (isFilled[block.getCenterPoint().getX()][block.getCenterPoint().getY()]) continue;
            deselectBlock(block.getCenterPoint().getX(), block.getCenterPoint().getY());
        }
    }

    /**
     * First unfilled block of the current colour in list order, or null once all of them are
     * filled.
     */
    public Block getCurrentBlock() {
        for (Block block : colorBlockMap.get(currentSelectedColor)) {
            if (isFilled[block.getCenterPoint().getX()][block.getCenterPoint().getY()]) continue;
            return block;
        }
        return null;
    }

    public SVG getSvg() {
        return svg;
    }
    public Bitmap getFinalBitmap(){
        return finalBitmap;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    /**
     * Painting methods set the flag, and it stays set until a caller clears it with
     * setBitmapChanged.
     */
    public boolean isBitmapChanged() {
        return shouldReloadFinalBitmap;
    }

    public void setBitmapChanged(boolean b) {
        shouldReloadFinalBitmap = b;
    }

    /**
     * fillColor drives all four callbacks: the tapped row, column and number index; the colour's
     * percent as an int widened to float; the overall block percent; and the all-blocks-filled
     * notice.
     */
    public interface OnFilledListener {
        void onSaveProgress(int x, int y, int numberIndex);
        void onPercentFilledColor(float percent);

        void onPercentFilledColorBlock(int p);

        void onNextCircle(boolean isRestoring, int circle);
    }
}
