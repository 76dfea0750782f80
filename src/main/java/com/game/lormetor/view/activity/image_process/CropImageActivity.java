/*
 * Loads the photo at the path extra, decoded at a reduced size and cut to its centred square, and
 * shows it. The square is kept in a field between onCreate and onDone. Done writes it as crop.png
 * in the cache dir, passes that file's path to ProcessImageActivity and closes this screen.
 */
package com.game.lormetor.view.activity.image_process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picked photo cut to its centred square; Done hands that square to the pixel editor.
 */
public class CropImageActivity extends BaseActivity {
    /**
     * Centred square built in onCreate and written to disk by onDone.
     */
    Bitmap bitmap;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        String path = getIntent().getStringExtra("path");
        // Large photos are decoded at a reduced sample size, at least 512 px on the short side.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Sample size is the short side divided by 512, at least 1. A 3000×4000 photo gives
        // 3000/512 = 5, which BitmapFactory rounds down to the power of two 4, for a 750×1000
        // bitmap.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 512);
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        int size = Math.min(photo.getWidth(), photo.getHeight());
        // Offsets centre the square: for 750×1000, size is 750, x is 0 and y is (1000-750)/2 =
        // 125.
        bitmap = Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2, (photo.getHeight() - size) / 2, size, size);
        ((ImageView) findViewById(R.id.ivCrop)).setImageBitmap(bitmap);
        findViewById(R.id.btnback, v -> finish());
        findViewById(R.id.btnDone, v -> onDone());
    }

    private void onDone() {
        File file = new File(getCacheDir(), "crop.png");
        // try-with-resources closes the stream. If writing fails, the method returns, so the
        // screen stays open and the next screen is not launched.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Only the file path is passed on, and the next screen decodes the image again from it.
        ProcessImageActivity.start(this, file.getAbsolutePath());
        finish();
    }
}
