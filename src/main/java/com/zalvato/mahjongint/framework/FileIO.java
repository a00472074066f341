/*
 * Opens byte streams by file name, either from bundled assets or from files for reading and
 * writing; each call may throw IOException.
 */
package com.zalvato.mahjongint.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
    public InputStream readAsset(String fileName) throws IOException;
    
    public InputStream readFile(String fileName) throws IOException;
    
    public OutputStream writeFile(String fileName) throws IOException;
}
