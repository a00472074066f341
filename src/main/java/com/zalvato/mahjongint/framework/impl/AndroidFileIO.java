/*
 * Gives the game two file roots: readAsset opens read-only files packaged with the app, while
 * readFile and writeFile open streams on a named file in the app's private files directory. The
 * caller owns each returned stream and must close it.
 */
package com.zalvato.mahjongint.framework.impl;

import android.content.Context;
import android.content.res.AssetManager;

import com.zalvato.mahjongint.framework.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets come from the AssetManager; other files live in the app's files directory.
 */
public class AndroidFileIO implements FileIO {
    AssetManager assets;
    File filesDir;

    public AndroidFileIO(Context context) {
        this.assets = context.getAssets();
        this.filesDir = context.getFilesDir();
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException {
        return assets.open(fileName);
    }

    @Override
    public InputStream readFile(String fileName) throws IOException {
        return new FileInputStream(new File(filesDir, fileName));
    }

    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        // FileOutputStream is opened without append, so writing a file replaces whatever it held
        // before.
        return new FileOutputStream(new File(filesDir, fileName));
    }
}
