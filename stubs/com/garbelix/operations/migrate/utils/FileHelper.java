// Stand-in for the operations SDK's file helper: deletes a file by path.
package com.garbelix.operations.migrate.utils;

import java.io.File;

public class FileHelper {
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
