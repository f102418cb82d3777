/*
 * Compares a file's MD5 against an expected value and deletes directory trees, either all dated
 * subdirectories but one or a single tree recursively.
 */
package com.ak.base.file;

import com.ak.base.crypto.Md5;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    public static boolean checkMd5(File file, String md5) throws IOException {
        // A null expected value gives false without reading the file; the comparison ignores case,
        // so upper-case hex also matches.
        return md5 != null && md5.equalsIgnoreCase(Md5.encrypt(file));
    }

    // 删除 baseDir 下除 keepDateDir 以外的日期目录
    public static void clearExpired(String baseDir, String keepDateDir) {
        File[] files = new File(baseDir).listFiles();
        // listFiles returns null for a missing or non-directory baseDir, and then nothing is
        // deleted.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only subdirectories are removed; plain files directly in baseDir stay.
            if (f.isDirectory() && !f.getName().equals(keepDateDir)) {
                delete(f);
            }
        }
    }

    // 递归删除
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because File.delete fails on a non-empty directory; a false result
        // from delete is ignored.
        file.delete();
    }
}
