package com.velvoro.heroes.bodybuilding.utils;

import java.io.File;

public class FileManager {

    /**
     * Returns true when the file was deleted.
     */
    public static boolean deleteFileFrom(String filePath) {
        return new File(filePath).delete();
    }
}
