// Stand-in for EasyImage (photo picker): camera and gallery intents; the picked image ends up in a file under the cache dir, handed to the callback.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class EasyImage {
    // The low byte of a request code carries the caller's type.
    private static final int REQ_CHOOSER = 0x7100;
    private static final int REQ_GALLERY = 0x7200;
    private static final int REQ_CAMERA = 0x7300;
    private static final String KEY_CAMERA_FILE = "camera file";

    public enum ImageSource {
        GALLERY, CAMERA_IMAGE
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        Intent chooser = Intent.createChooser(galleryIntent(), chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(activity)});
        activity.startActivityForResult(chooser, REQ_CHOOSER | type);
    }

    public static void openCamera(Fragment fragment, int type) {
        fragment.startActivityForResult(cameraIntent(fragment.requireContext()), REQ_CAMERA | type);
    }

    public static void openGallery(Fragment fragment, int type) {
        fragment.startActivityForResult(galleryIntent(), REQ_GALLERY | type);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        int request = requestCode & ~0xff;
        if (request != REQ_CHOOSER && request != REQ_GALLERY && request != REQ_CAMERA) {
            return;
        }
        int type = requestCode & 0xff;
        // From the chooser, a returned content Uri means the gallery was used.
        boolean gallery = request == REQ_GALLERY || (request == REQ_CHOOSER && data != null && data.getData() != null);
        ImageSource source = gallery ? ImageSource.GALLERY : ImageSource.CAMERA_IMAGE;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            File file;
            if (gallery) {
                file = newFile(activity);
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                file = new File(prefs(activity).getString(KEY_CAMERA_FILE, ""));
            }
            callbacks.onImagesPicked(Collections.singletonList(file), source, type);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    /**
     * The camera writes into a new cache file, shared through the app's FileProvider (authority:
     * the package name); its path is kept until the result comes back.
     */
    private static Intent cameraIntent(Context context) {
        File file = newFile(context);
        prefs(context).edit().putString(KEY_CAMERA_FILE, file.getPath()).apply();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private static File newFile(Context context) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return new File(dir, "ei_" + System.currentTimeMillis() + ".jpg");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("EasyImage", Context.MODE_PRIVATE);
    }
}
