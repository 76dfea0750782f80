/*
 * Prepares what a play screen needs for one image. setImageDetail picks the image, and
 * fetchImageData loads its ImageData2 from the REST API. It then chains to getProgressImage for
 * the saved progress rows and to checkImageFiles, which stores the SVG and three PNGs on disk and
 * posts isReady. loadPole then reads those files and the fetched imageData on an io thread, builds
 * a Pole and posts isReadyPole. Each step reads imageDetail, and every subscription goes into the
 * shared CompositeSubscription. Failures are logged, sent to FirebaseAnalyticsUtils and shown by
 * setting isError and clearing isLoading.
 */
package com.game.lormetor.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.caverock.androidsvg.SVG;
import com.game.lormetor.App;
import com.game.lormetor.data.database.DatabaseHelper;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.data.model.ProgressImage;
import com.game.lormetor.data.model.preprocessing.Block;
import com.game.lormetor.data.model.preprocessing.CenterPoint;
import com.game.lormetor.data.model.preprocessing.ImageData2;
import com.game.lormetor.data.model.preprocessing.ImageDataGenerator;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.image.Pole;
import com.game.lormetor.utils.PathUtil;
import com.game.lormetor.utils.Util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPlayViewModel extends BaseViewModel {

    private static final String TAG = "MainPlayViewModel";
    /**
     * Starts false and is posted true by checkImageFiles only after all four files are stored.
     */
    private final MutableLiveData<Boolean> isReady;
    /**
     * Posted true by loadPole once pole is built, so pole stays null until this flag turns true.
     */
    private final MutableLiveData<Boolean> isReadyPole;
    /**
     * Must be set through setImageDetail before any fetch or load, because its id keys the API and
     * database queries and names the stored files.
     */
    private ImageItem.Items imageDetail;
    /**
     * Filled by getProgressImage with the saved progress rows for the image, and replaced rather
     * than added to on each fetch.
     */
    private List<ProgressImage> progressImage = new ArrayList<>();

    private Pole pole;
    /**
     * Set by fetchImageData and read by initPole, which also changes its block center points in
     * place.
     */
    private ImageData2 imageData;

    /**
     * One flag for each downloaded file; checkImageFiles sets each one when its download succeeds.
     */
    private boolean isCheckedSvg = false;
    private boolean isCheckedOrigin = false;
    private boolean isCheckedColor = false;
    private boolean isCheckedOutline = false;

    public MainPlayViewModel() {
        isReady = new MutableLiveData<>(false);
        isReadyPole = new MutableLiveData<>(false);
    }

    /**
     * Only the isReady observers are removed; observers of isReadyPole stay attached.
     */
    public void removeObserver(LifecycleOwner owner) {
        isReady.removeObservers(owner);
    }


    public void fetchImageData(Context context, String deviceId) {
        // Resetting both flags lets a retry after an error show the loading state again.
        isLoading.set(true);
        isError.set(false);
        getCompositeSubscription()
                .add(
                        RestAPI
                                .getRestAPI()
                                .getImageData(deviceId, imageDetail.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .subscribe(dataResponse -> {
                                    imageData = dataResponse.getData();
                                    // The progress query and the downloads run only after the
                                    // image data arrives, so a failed API call stops the whole
                                    // chain here.
                                    getProgressImage(context);
                                }, throwable -> {
                                    Log.d(TAG, "fetchImageData");
                                    FirebaseAnalyticsUtils.onException(throwable);
                                    isError.set(true);
                                    isLoading.set(false);
                                })
                );
    }

    /**
     * Queries by the same image id as fetchImageData, and a database error ends the chain before
     * any download starts.
     */
    private void getProgressImage(Context context) {
        getCompositeSubscription()
                .add(
                        DatabaseHelper
                                .getListProgressImage(imageDetail.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .subscribe(progresses -> {
                                    progressImage.clear();
                                    progressImage.addAll(progresses);
                                    // Chained here so the downloads start only after both the
                                    // image data and the progress rows are in place.
                                    checkImageFiles(context);
                                }, throwable -> {
                                    Log.d(TAG, "getProgressImage");
                                    FirebaseAnalyticsUtils.onException(throwable);
                                    isError.set(true);
                                    isLoading.set(false);
                                })
                );
    }


    /**
     * Only the result is logged and no flag is posted, so callers get no completion signal. Errors
     * go to analytics without touching isError.
     */
    public void insertProgress(ProgressImage progressImage) {
        getCompositeSubscription().add(
                DatabaseHelper
                        .insertProgressImage(progressImage)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .subscribe(result -> {
                            Log.d(TAG, "insertProgress: " + result);
                        }, throwable -> {
                            Log.d(TAG, "insertProgress");
                            FirebaseAnalyticsUtils.onException(throwable);
                        })
        );
    }

    /**
     * Starts four downloads in parallel. Each success handler sets its own flag and checks the
     * other three, so whichever finishes last posts isReady; the handlers run one at a time on the
     * main thread, so exactly one sees all four set. The flags are never reset, so a second call
     * on the same instance finds them already true.
     */
    public void checkImageFiles(Context context) {

        // The image id as text becomes the base file name. For example, id 42 gives 42.svg in the
        // svg folder and 42.png in the outline, color and origin folders.
        String imageName = String.valueOf(imageDetail.getId());
        getCompositeSubscription()
                .addAll(
                        downloadSVG(context, imageDetail.getSvgImageURL(), imageName)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                    // A failed download goes to the error handler, so isReady
                                    // is posted only with all four files stored.
                                    isCheckedSvg = true;
                                    if (isCheckedOutline && isCheckedColor && isCheckedOrigin) {
                                        isReady.postValue(true);
                                    }
                                }, throwable -> {
                                    Log.d(TAG, "checkImageFiles: svg");
                                    FirebaseAnalyticsUtils.onException(throwable);
                                    isError.set(true);
                                    isLoading.set(false);
                                }),
                        downloadImage(context, "outline", imageName, imageDetail.getOutlineImageURL())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                    isCheckedOutline = true;
                                    if (isCheckedOrigin && isCheckedColor && isCheckedSvg) {
                                        isReady.postValue(true);
                                    }
                                }, throwable -> {
                                    Log.d(TAG, "checkImageFiles: outline");
                                    FirebaseAnalyticsUtils.onException(throwable);
                                    isError.set(true);
                                    isLoading.set(false);
                                }),
                        downloadImage(context, "color", imageName, imageDetail.getColorImageURL())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                    isCheckedColor = true;
                                    if (isCheckedSvg && isCheckedOrigin && isCheckedOutline) {
                                        isReady.postValue(true);
                                    }
                                }, throwable -> {
                                    Log.d(TAG, "checkImageFiles: color");
                                    FirebaseAnalyticsUtils.onException(throwable);
                                    isError.set(true);
                                    isLoading.set(false);
                                }),

                        downloadImage(context, "origin", imageName, imageDetail.getOriginalImageURL())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                    isCheckedOrigin = true;
                                    if (isCheckedSvg && isCheckedOutline && isCheckedColor) {
                                        isReady.postValue(true);
                                    }
                                }, throwable -> {
                                    Log.d(TAG, "checkImageFiles: origin");
                                    FirebaseAnalyticsUtils.onException(throwable);
                                    isError.set(true);
                                    isLoading.set(false);
                                })
                );
    }

    /**
     * Returns true at once when the file is already stored, so files are fetched only once per
     * image id and type. A download exception is passed on as an error.
     */
    private Observable<Boolean> downloadImage(Context context, String type, String fileName, String url) {
        return Observable.fromCallable(() -> {
            // Asks PathUtil about the file for this type and the .png name, for example color and
            // 42.png for id 42. The download runs only when no file is reported.
            if (PathUtil.checkExistedFile(context, type, fileName + ".png")) {
                return true;
            }
            try {
                downloadFiles(context, type, fileName + ".png", url);
                return true;
            } catch (Exception e) {
                throw e;
            }
        });
    }


    /**
     * Works like downloadImage with the fixed type svg and a .svg suffix, but takes the url before
     * the name, unlike downloadImage.
     */
    private Observable<Boolean> downloadSVG(Context context, String url, String name) {
        return Observable.fromCallable(() -> {
            if (PathUtil.checkExistedFile(context, "svg", name + ".svg")) {
                return true;
            }
            try {
                downloadFiles(context, "svg", name + ".svg", url);
                return true;
            } catch (Exception e) {
                throw e;
            }
        });
    }

    /**
     * Streams the URL into getExternalFilesDir(DIRECTORY_DOWNLOADS)/type/fileName, creating the
     * type folder when it is absent and overwriting any file already there. Both input streams
     * close through try-with-resources, even on failure.
     */
    private void downloadFiles(Context context, String type, String fileName, String url)
            throws Exception {
        URL fUrl = new URL(url);
        try (InputStream is = fUrl.openStream();
             DataInputStream dis = new DataInputStream(is)) {

            // Copies in 1 KB chunks. A 5000-byte file therefore needs at least five reads, since a
            // network read may return fewer bytes than the buffer holds.
            byte[] buffer = new byte[1024];

            int length;
            File path = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + type);
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path + File.separator + fileName);

            // The file is opened only after the connection succeeds, so an unreachable URL leaves
            // no empty file; a failure mid-copy deletes the partial file, so the existence check
            // will not accept it next time.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // read returns -1 at the end of the stream, which ends the loop. With a non-empty
                // buffer it blocks rather than returning 0.
                while ((length = dis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
            } catch (Exception e) {
                file.delete();
                throw e;
            }
        }
    }

    public MutableLiveData<Boolean> getIsReadyPole() {
        return isReadyPole;
    }

    /**
     * Reads the four stored files and imageData, so it depends on checkImageFiles having posted
     * isReady and on fetchImageData having set imageData. Its error path sets the same flags as
     * the fetch steps.
     */
    public void loadPole(Context context) {
        getCompositeSubscription()
                .add(
                        initPole(context, imageDetail.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .subscribe(pole1 -> {
                                    // Assigned before the flag is posted, so an observer of
                                    // isReadyPole finds pole already set.
                                    this.pole = pole1;
                                    isReadyPole.postValue(true);
                                }, throwable -> {
                                    Log.e(TAG, "loadPole: ");
                                    FirebaseAnalyticsUtils.onException(throwable);
                                    isLoading.set(false);
                                    isError.set(true);
                                })
                );
    }


    /**
     * Builds the Pole on the io thread from the disk files named by id. A missing file or a parse
     * error becomes an error that reaches the handler in loadPole.
     */
    private Observable<Pole> initPole(Context context, int id) {
        return Observable.fromCallable(() -> {
                    // All four bitmaps go through Util.addOffsetForBitmap with the same
                    // App.OFFSET, so they are treated alike before they reach Pole.
                    Bitmap outlineBitmap = Util.addOffsetForBitmap(Util.getBitmap(context, "outline", id + ".png"), App.OFFSET);
                    Bitmap originBitmap = Util.addOffsetForBitmap(Util.getBitmap(context, "origin", id + ".png"), App.OFFSET);
                    Bitmap canvasBitmap = Util.addOffsetForBitmap(Util.getBitmapFromAsset(context, "transparent_bg.png"), App.OFFSET);
                    Bitmap colorBitmap = Util.addOffsetForBitmap(Util.getBitmap(context, "color", id + ".png"), App.OFFSET);
                    // Loads the SVG stored by downloadSVG, found through Util.getSvgImageFile with
                    // the id as text.
                    SVG svg = SVG.getFromInputStream(new FileInputStream(Util.getSvgImageFile(context, String.valueOf(id))));

                    PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
                    // Renders the SVG onto a bitmap with the outline bitmap's width and height.
                    Bitmap b = Bitmap.createBitmap(outlineBitmap.getWidth(), outlineBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas c = new Canvas(b);
                    pictureDrawable.setBounds(0, 0, outlineBitmap.getWidth(), outlineBitmap.getHeight());
                    pictureDrawable.draw(c);


                    // Sets the SVG document to the outline bitmap's size, so later rendering of it
                    // uses the same dimensions as the bitmap layers.
                    svg.setDocumentHeight(outlineBitmap.getHeight());
                    svg.setDocumentWidth(outlineBitmap.getWidth());

                    // Halves every block's center point in place on the shared imageData; for
                    // example, (300, 120) becomes (150, 60). Because the change stays in
                    // imageData, running loadPole twice without a new fetch would halve the same
                    // points again, to (75, 30).
                    for (Block block : imageData.getAllBlock()) {
                        block.getCenterPoint().setX(block.getCenterPoint().getX() / 2);
                        block.getCenterPoint().setY(block.getCenterPoint().getY() / 2);
                    }

                    Log.e(TAG, "initPole: imagedata size: " + imageData.getColorGroupList().size());

                    // The Pole receives the same imageData instance, with its center points
                    // already halved.
                    return new Pole(outlineBitmap, originBitmap, canvasBitmap, colorBitmap, imageData, svg);

                });
    }


    /**
     * Builds a Pole the way initPole does, but entirely from bundled assets with fixed names and
     * from a freshly generated ImageData2 instead of the fetched one.
     */
    private Observable<Pole> initPoleFromAsset(Context context, int id) {
        return Observable.fromCallable(() -> {
                    // Parsed fresh on each call, so the halving below never affects imageData.
                    ImageData2 d = ImageDataGenerator.generateDataFromJsonAsset(context, "data_test.json");
                    // Unlike initPole, these bitmaps are not passed through addOffsetForBitmap.
                    Bitmap outlineBitmap = Util.getBitmapFromAsset(context, "image/outline.png");
                    Bitmap originBitmap = Util.getBitmapFromAsset(context, "image/origin.png");
                    Bitmap canvasBitmap = Util.getBitmapFromAsset(context, "transparent_bg.png");
                    Bitmap colorBitmap = Util.getBitmapFromAsset(context, "image/color.png");
                    SVG svg = SVG.getFromAsset(context.getAssets(), "svg.svg");

                    PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
                    Bitmap b = Bitmap.createBitmap(outlineBitmap.getWidth(), outlineBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas c = new Canvas(b);
                    pictureDrawable.setBounds(0, 0, outlineBitmap.getWidth(), outlineBitmap.getHeight());
                    pictureDrawable.draw(c);


                    svg.setDocumentHeight(outlineBitmap.getHeight());
                    svg.setDocumentWidth(outlineBitmap.getWidth());

                    // Each block gets a new CenterPoint with halved x and y and the same size; for
                    // example, (300, 120) with size 8 becomes (150, 60) with size 8. The old
                    // objects are left unchanged.
                    for (Block block : d.getAllBlock()) {
                        CenterPoint centerPoint = new CenterPoint();
                        centerPoint.setX(block.getCenterPoint().getX() / 2);
                        centerPoint.setY(block.getCenterPoint().getY() / 2);
                        centerPoint.setSize(block.getCenterPoint().getSize());
                        block.setCenterPoint(centerPoint);
                    }

                    return new Pole(outlineBitmap, originBitmap, canvasBitmap, colorBitmap, d, svg);
                }
        );
    }


    /**
     * Call this before fetchImageData, checkImageFiles and loadPole, since each of them reads its
     * id.
     */
    public void setImageDetail(ImageItem.Items imageDetail) {
        this.imageDetail = imageDetail;
    }

    public ImageItem.Items getImageDetail() {
        return imageDetail;
    }

    /**
     * Returns the list itself, which getProgressImage clears and refills on a background thread.
     */
    public List<ProgressImage> getProgressImage() {
        return progressImage;
    }

    public MutableLiveData<Boolean> getIsReady() {
        return isReady;
    }

    /**
     * Null until loadPole posts isReadyPole.
     */
    public Pole getPole() {
        return pole;
    }
}
