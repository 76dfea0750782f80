/*
 * Copies a packed data file into the app cache directory and serves named entries out of it. init
 * fills tmpBinaryFile (from the bundled asset, or from files/pixel/ when a newer data version is
 * given), then readKey and readFs parse the header and the XORed file table into fileHashMap,
 * moving offset to the start of the entry data. readFile looks up an entry, reads its bytes at the
 * entry offset plus that base and XORs them with the key. One static instance holds all of this
 * state, so init must succeed before getInst or readFile is used.
 */
package com.game.lormetor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talmelin.pixelart.lib.fs.llib.FcFile;
import com.game.lormetor.App;
import com.game.lormetor.view.event.Sp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;

public class FcSingle {
    private final String TAG = "FcSingle";

    /**
     * Set by init and cleared again if any step of init throws a caught exception.
     */
    private static FcSingle instance;

    /**
     * Read from the pack header by readKey and reused for both the file table and every entry.
     */
    private  byte[] key;
    /**
     * Stays 0 unless the three-argument init sets it, and is compared with Util.getDataVersion()
     * to decide whether to copy.
     */
    float dataVersion=0f;

    private String assetFile;
    private Context context;

    /**
     * The working copy in the cache directory that every readByte call opens.
     */
    File tmpBinaryFile = null;
    /**
     * Keyed by entry name; if the table holds two entries with one name, the later one wins.
     */
    private HashMap<String, FcFile> fileHashMap = new HashMap<>();
    /**
     * After readKey it is 4 + key length; after readFs it is the start of the data region. For
     * example, a 16-byte key and a 300-byte table give 20, then 324.
     */
    private Integer offset = 0;

    private FcSingle() {
    }

    /**
     * Builds the instance only once. Later calls return it unchanged and ignore their arguments.
     * On failure it returns null and clears instance, so a later call tries again.
     */
    public static FcSingle init(String assetFile, Context context) {
        if (instance == null) {
            instance = new FcSingle();

            try {
                instance.assetFile = assetFile;
                instance.context = context;
                // Picks the source of the cache copy; readKey must run before readFs because
                // readFs starts at the offset readKey sets.
                if (App.dataServer)
                    instance.cacheBinaryFileServer();
                else instance.cacheBinaryFile();
                instance.readKey();
                instance.readFs();
            } catch (IOException e) {
                e.printStackTrace();
                instance = null;

                return null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                instance = null;

                return null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                instance = null;

                return null;
            }
        }

        return instance;
    }
    /**
     * Always takes the files/pixel/ route whatever App.dataServer says, and records dataVersion
     * for the comparison in cacheBinaryFileServer.
     */
    public static FcSingle init(String assetFile, Context context,float dataVersion) {
        if (instance == null) {
            instance = new FcSingle();

            try {
                instance.assetFile = assetFile;
                instance.context = context;
                instance.dataVersion=dataVersion;
                instance.cacheBinaryFileServer();
                instance.readKey();
                instance.readFs();
            } catch (IOException e) {
                e.printStackTrace();
                instance = null;

                return null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                instance = null;

                return null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                instance = null;

                return null;
            }
        }

        return instance;
    }

    /**
     * Throws unless an init call has already succeeded.
     */
    public static FcSingle getInst() {
        if (instance == null) {
            throw new RuntimeException("No init FcSingle !!!");
        }
        return instance;
    }

    /**
     * An unknown name is logged and raised as FileNotFoundException; a read failure is printed and
     * the method returns null instead.
     */
    public byte[] readFile(String name) throws IOException {
        FcFile file = fileHashMap.get(name);

        if (file == null) {
            Log.e(TAG, "readFile error: " + name);
            throw new FileNotFoundException();
        }

        try {
            // Entry offsets are relative to the data region. With the base at 324 and an entry
            // offset of 100, reading starts at byte 424 for light bytes.
            byte[] data = readByte((int) (file.offset + offset), file.light.intValue());

            enCrypt(data);

            return data;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A single read call fills the array. If the file is shorter than offset+length, the remaining
     * bytes stay zero.
     */
    private byte[] readByte(Integer offset, Integer length) throws IOException {
        RandomAccessFile r = new RandomAccessFile(tmpBinaryFile, "r");
        try {
            byte[] data = new byte[length];

            r.seek(offset);
            r.read(data);

            return data;
        } finally {
            r.close();
        }
    }

    // XOR with the repeating key; applying it twice restores the input
    public void enCrypt(byte[] inputAry) {
        for (int i = 0; i < inputAry.length; i++)
            inputAry[i] = (byte) (inputAry[i] ^ key[i % key.length]);
    }

    private void cacheBinaryFile() throws PackageManager.NameNotFoundException, IOException {
        SharedPreferences pre = context.getSharedPreferences(Sp.SP_KEY, Context.MODE_PRIVATE);
        // The app's versionCode, compared with the version stored in preferences to decide whether
        // the cached copy can be kept.
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        Log.d(TAG, "cacheBinaryFile: " + version);

        InputStream in = null;
        OutputStream out = null;

        try {
            File dir = context.getCacheDir();

            dir.mkdirs();

            tmpBinaryFile = new File(dir, assetFile);
            Log.d(TAG, "cacheBinaryFile: " + pre.getInt(Sp.SP_TMP_FILE_VER, 0));
            // The copy is skipped only when the file exists and the stored version equals
            // versionCode; otherwise the asset overwrites the cache file.
            if (tmpBinaryFile.exists() && pre.getInt(Sp.SP_TMP_FILE_VER, 0) == version) {
                Log.d(TAG, "No cached asset file.");

                return;
            }

            in = context.getAssets().open(assetFile);
            out = new FileOutputStream(tmpBinaryFile);

            byte[] buff = new byte[1024];
            int read;

            // A copy failure is logged and thrown on, so init fails instead of reading a
            // missing or truncated tmpBinaryFile.
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Failed reading asset", e);
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void cacheBinaryFileServer() throws PackageManager.NameNotFoundException, IOException {
        SharedPreferences pre = context.getSharedPreferences(Sp.SP_KEY, Context.MODE_PRIVATE);
        Log.d(TAG, "cacheBinaryFile: version "+dataVersion+"/"+ Util.getDataVersion());

        InputStream in = null;
        OutputStream out = null;

        try {
            File dir = context.getCacheDir();

            dir.mkdirs();

            tmpBinaryFile = new File(dir, assetFile);
            // A copy happens only when the requested version is strictly greater than the stored
            // one; otherwise the existing cache file is used as it is.
            if (!(dataVersion>Util.getDataVersion())) {
                Log.d(TAG, "No cached asset file.");
                return;
            }
            String path=context.getApplicationContext().getFilesDir()+ File.separator+"pixel/";

            File f=new File(path);
            f.mkdirs();
            File cacheFile=new File(f,assetFile);
            Log.d(TAG, "cache file:" + cacheFile.getAbsolutePath());
            in = new FileInputStream(cacheFile);
            out = new FileOutputStream(tmpBinaryFile);

            byte[] buff = new byte[1024];
            int read;

            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            // Recorded only once the copy is done, so a failed update is tried again.
            Util.setDataVersion(dataVersion);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Failed reading asset", e);
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Layout: 4-byte key length, key bytes, then the file table
    private void readKey() throws IOException {
        // The length is big-endian; see fromByteArray.
        int keyLength = fromByteArray(readByte(0, 4));

        key = readByte(4, keyLength);
        offset = 4 + keyLength;
    }

    private void readFs() throws IOException, ClassNotFoundException {
        int tableLength = fromByteArray(readByte(offset, 4));
        // The table block starts right after the key, at 4 + key length, and has its own 4-byte
        // length prefix.
        byte[] dataByte = readByte(offset + 4, tableLength);

        offset = offset + 4 + tableLength;
        // The table is XORed with the same key as the entries, so it has to be restored before
        // deserialising.
        enCrypt(dataByte);

        ByteArrayInputStream byteStream = new ByteArrayInputStream(dataByte);
        ObjectInputStream objStream = new ObjectInputStream(byteStream);

        // The table is a Java-serialised List of FcFile. A class that cannot be resolved raises
        // ClassNotFoundException, which init catches.
        for (FcFile file : (List<FcFile>) objStream.readObject()) {
            fileHashMap.put(file.name, file);
        }
    }

    private int fromByteArray(byte[] bytes) {
        // Big-endian assembly. For example, {0, 0, 1, 2} gives 1 << 8 | 2 = 258. The lower three
        // bytes are masked so that sign extension does not spill into the higher bits.
        return bytes[0] << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
    }
};
