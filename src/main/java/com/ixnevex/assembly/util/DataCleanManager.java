package com.ixnevex.assembly.util;

import java.io.File;

public class DataCleanManager {

    /** the bytes of all files under dir (or of dir itself when it is a file) */
    public static long getFolderSize(File dir) throws Exception {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += getFolderSize(children[i]);
        }
        return size;
    }
}
