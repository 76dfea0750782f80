/*
 * Decodes the square image at the path extra and rebuilds a pixel picture from it whenever a seek
 * bar moves. Each rebuild scales the image to size×size and then clusters its colours with
 * reduceColors. Both the source and the current result are drawn in ImagePreview widgets once
 * those widgets have been laid out. Done turns the current result into a Pole, stores the image
 * and its preview through FileCache, records the picture as in progress and opens PlayActivity on
 * it.
 */
package com.game.lormetor.view.activity.image_process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.llib.FileCache;
import com.game.lormetor.model.Item;
import com.game.lormetor.model.color.Pole;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.view.activity.PlayActivity;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.widget.ImagePreview;

import java.util.Arrays;

/**
 * Turns a square photo into a pixel picture: scaled down to sbPixel cells a side, reduced to
 * sbColor colours, near-white left white (blank). Done saves it and opens it for colouring.
 */
public class ProcessImageActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Seek bar progress is added to these floors, so progress 0 on both bars means a 20×20 grid
     * with 2 colours.
     */
    static final int MIN_PIXEL = 20;
    static final int MIN_COLOR = 2;

    @BindView(R.id.ivImage)
    ImagePreview ivImage;
    @BindView(R.id.btnback)
    ImageView btnback;
    @BindView(R.id.btnDone)
    ImageView btnDone;
    @BindView(R.id.sbPixel)
    SeekBar sbPixel;
    @BindView(R.id.sbColor)
    SeekBar sbColor;
    @BindView(R.id.tvPixel)
    TextView tvPixel;
    @BindView(R.id.tvColor)
    TextView tvColor;
    @BindView(R.id.imgPreview)
    ImagePreview imgPreview;

    Bitmap source;
    Bitmap result;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ProcessImageActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_image);
        ButterKnife.bind(this);
        source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        // The widget's width is only known after layout, so setBitmap is posted to run once the
        // view has been measured.
        ivImage.post(() -> ivImage.setBitmap(source, ivImage.getWidth()));
        sbPixel.setOnSeekBarChangeListener(this);
        sbColor.setOnSeekBarChangeListener(this);
        // Called once directly so that result exists before any seek bar moves; onClick's Done
        // path reads it.
        process();
    }

    private void process() {
        int size = MIN_PIXEL + sbPixel.getProgress();
        int colors = MIN_COLOR + sbColor.getProgress();
        tvPixel.setText(String.valueOf(size));
        tvColor.setText(String.valueOf(colors));
        // Each call scales from the untouched source, so repeated changes don't compound. Scaling
        // with filtering blends neighbouring pixels before the colours are reduced.
        result = reduceColors(Bitmap.createScaledBitmap(source, size, size, true), colors);
        imgPreview.post(() -> imgPreview.setBitmap(result, imgPreview.getWidth()));
    }

    private static boolean isWhite(int pixel) {
        // Pixels under half opacity also count as white, so transparent areas become blank cells.
        return Color.alpha(pixel) < 128 || (Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240);
    }

    /**
     * A few rounds of k-means over the non-white pixels, seeded with the pixels farthest from the
     * seeds before them (so distinct colours keep their own group); each keeps its group's mean.
     */
    private static Bitmap reduceColors(Bitmap bitmap, int count) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] centers = new int[count];
        // Only non-white pixels take part in seeding and in the means. If every pixel is white,
        // the seed loop never runs and the whole output is white.
        int[] colored = Arrays.stream(pixels).filter(p -> !isWhite(p)).toArray();
        for (int c = 0; c < count && colored.length > 0; c++) {
            int far = -1;
            for (int p : colored) {
                // The first seed is the first coloured pixel, because its 0 beats the starting -1.
                // Each later seed is the pixel farthest from its nearest earlier seed, and the
                // strict > keeps the first of equal candidates. If count exceeds the number of
                // distinct colours, the extra seeds repeat the first pixel at distance 0.
                int d = c == 0 ? 0 : distance(p, centers[nearest(centers, c, p)]);
                if (d > far) {
                    far = d;
                    centers[c] = p;
                }
            }
        }
        // Cluster index of each pixel, or -1 for white; after the last round the output is painted
        // from it.
        int[] group = new int[pixels.length];
        for (int round = 0; round < 8; round++) {
            // Four longs per cluster: the red, green and blue sums, then the pixel count.
            long[] sum = new long[count * 4];
            for (int i = 0; i < pixels.length; i++) {
                // Pixels are assigned against the centres left by the previous round, or by the
                // seeding in round 0.
                group[i] = isWhite(pixels[i]) ? -1 : nearest(centers, count, pixels[i]);
                if (group[i] < 0) continue;
                sum[group[i] * 4] += Color.red(pixels[i]);
                sum[group[i] * 4 + 1] += Color.green(pixels[i]);
                sum[group[i] * 4 + 2] += Color.blue(pixels[i]);
                sum[group[i] * 4 + 3]++;
            }
            for (int c = 0; c < count; c++) {
                long n = sum[c * 4 + 3];
                // A cluster that got no pixels keeps its previous centre rather than dividing by
                // zero.
                if (n > 0)
                    centers[c] = Color.rgb((int) (sum[c * 4] / n), (int) (sum[c * 4 + 1] / n), (int) (sum[c * 4 + 2] / n));
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            // group was filled before the last centre update, so each pixel takes the mean of the
            // cluster it was last put in.
            pixels[i] = group[i] < 0 ? Color.WHITE : centers[group[i]];
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Returns the index, among the first n centres, with the smallest squared distance. Ties keep
     * the lower index, and n of 1 returns 0.
     */
    private static int nearest(int[] centers, int n, int pixel) {
        int best = 0;
        for (int c = 1; c < n; c++) {
            if (distance(pixel, centers[c]) < distance(pixel, centers[best])) best = c;
        }
        return best;
    }

    /**
     * Squared RGB distance with alpha ignored; the largest value, 3×255² = 195075, fits in an int.
     */
    private static int distance(int a, int b) {
        int dr = Color.red(a) - Color.red(b);
        int dg = Color.green(a) - Color.green(b);
        int db = Color.blue(a) - Color.blue(b);
        return dr * dr + dg * dg + db * db;
    }

    @OnClick({R.id.btnback, R.id.btnDone})
    public void onClick(View v) {
        if (v.getId() == R.id.btnback) {
            finish();
            return;
        }
        // The picture and its starting preview are stored under one name, which is also its id in
        // the play screen and the Mine lists.
        String name = "user_" + System.currentTimeMillis();
        // The Pole is built from the current result, so Done saves exactly what the preview shows.
        Pole pole = new Pole(result);
        pole.calcPreview();
        new FileCache(this).createImageToStorage(result, pole.preview, name);
        Item item = new Item(name, name, true);
        item.setImageId(name);
        // The picture is recorded as in progress before PlayActivity opens; PlayActivity receives
        // the same name as both id and title.
        DatabaseHelper.saveInprogress(this, item);
        Intent intent = new Intent(this, PlayActivity.class);
        intent.putExtra(PlayActivity.EX_COLOR_IMAGE_ID, name);
        intent.putExtra(PlayActivity.EX_COLOR_IMAGE_NAME, name);
        startActivity(intent);
        // Finishing means back from the play screen does not return to this editor.
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on every progress change, including during a drag, and each call reruns the full
        // scaling and clustering.
        process();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
