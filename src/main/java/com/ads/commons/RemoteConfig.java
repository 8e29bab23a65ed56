/*
 * Singleton holding app settings read from an AES-encrypted JSON file. init copies a bundled asset
 * into a per-version file under the app's files directory if none exists, parses it into the
 * config map, then starts a background refresh that downloads a new file, decrypts and parses it,
 * and on success replaces both the file and the in-memory map. The typed getters delegate to
 * ConfigReader, so callers get their defaults while config is null or lacks a key.
 */
package com.ads.commons;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.minidev.json.parser.JSONParser;

/**
 * Module to retrieve app config info (remote file)
 */
public class RemoteConfig {
    private static RemoteConfig instance = null;
    private Map<String, Object> config = null;

    private String url;
    private Date lastRefresh;
    private boolean initialized = false;
    private boolean refreshing = false;
    private static String tag = "RemoteConfig";
    private Context context;

    String filePath;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }

        return instance;
    }

    /**
     * Reads the whole stream into memory, then decrypts it in one doFinal using the AES cipher's
     * provider defaults and a key built from a fixed string's bytes; any failure is logged and
     * yields null.
     */
    private String decrypt(InputStream in) {
        byte[] buffer = new byte[1024]; // Adjust if you want
        String unEncryptData;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int bufferLength = 0;
            while ((bufferLength = in.read(buffer)) >= 0) {
                byteArrayOutputStream.write(buffer, 0, bufferLength);
            }
            String secretKeyString = "YOUR_16_BYTE_KEY";
            byte[] keyBytes = secretKeyString.getBytes();
            SecretKey key = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] unEncryptByte = cipher.doFinal(byteArrayOutputStream.toByteArray());
            byteArrayOutputStream.close();

            unEncryptData = new String(unEncryptByte, "utf-8");
        } catch (Exception e) {
            Logger.debug("decrypt config failed: " + e.getMessage());
            return null;
        }

        return unEncryptData;
    }

    /**
     * Returns null if the file cannot be read, decrypted or parsed; permissive mode lets the JSON
     * parser accept loosely formatted input.
     */
    private Map<String, Object> parseFile(String filePath) {
        try {
            InputStream stream = new FileInputStream(filePath);
            String decryptStr = decrypt(stream);
            stream.close();
            return (Map<String, Object>) new JSONParser(JSONParser.MODE_PERMISSIVE).parse(decryptStr);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void copyStream(InputStream in, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];

        while (true) {
            int bytesRead = in.read(buffer);
            if (bytesRead == -1) {
                break;
            }

            os.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The refreshing flag lets only one download run at a time; it is cleared in finally so a
     * failed download does not block later refreshes.
     */
    private void refresh() {
        if (refreshing) {
            return;
        }

        refreshing = true;

        Logger.debug(tag, "do the real refreshing");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String tmpFileName = context.getFilesDir().getPath() + "/tmp_r_c_file";
                File tmpFile = new File(tmpFileName);

                try {
                    if (!tmpFile.exists()) {
                        tmpFile.createNewFile();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }


                try {
                    // Downloads into a temporary file first so a failed or undecodable download
                    // never overwrites the working file.
                    HttpRequest.get(url).receive(tmpFile);

                    final Map<String, Object> config = parseFile(tmpFileName);

                    if (config != null) {
                        Logger.debug("download remote file succeed");
                        // The rename happens only after a successful parse, so the next init reads
                        // the newer config.
                        tmpFile.renameTo(new File(filePath));

                        // The new map is published on the main thread rather than from the worker.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                RemoteConfig.this.config = config;
                                lastRefresh = new Date();
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    refreshing = false;
                }
            }
        }).start();
    }

    // Access the config
    public int getInt(int defaultVal, String...keys) {
        return ConfigReader.getInt(config, defaultVal, keys);
    }

    public String getString(String defaultVal, String...keys) {
        return ConfigReader.getString(config, defaultVal, keys);
    }

    public List<?> getList(String...keys) {
        return ConfigReader.getList(config, keys);
    }

    /**
     * Runs once; an IOException, for example a missing asset, returns before initialized is set,
     * so a later call tries again. The file is named after the version name, so an app update
     * starts from its own bundled asset.
     */
    public synchronized void init(Context context, String assetFileName, String url) {
        if (initialized) return;

        this.context = context;
        this.url = url;
        this.lastRefresh = null;

        // Read existing file
        filePath = context.getFilesDir().getPath() + "/" + AppUtils.getAppVersion(context);

        try {
            File file = new File(filePath);

            if (!file.exists()) {
                InputStream stream = context.getAssets().open(assetFileName);
                file.createNewFile();
                OutputStream output = new FileOutputStream(file);

                copyStream(stream, output);
                stream.close();
                output.close();
            }

            // A file that fails to parse leaves config null, so every getter returns its default
            // until a refresh succeeds.
            config = parseFile(filePath);
        } catch (IOException ex) {
            ex.printStackTrace();
            Logger.debug(tag, "io exception happen when parse config file");
            return;
        }

        Logger.debug(tag, url);

        initialized = true;

        // always do the refreshing
        refresh();
    }
}
