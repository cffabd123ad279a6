/*
 * File helpers for hashing, copying and deleting. getMd5ByFile streams the file in 8 KB chunks so
 * file size does not raise memory use, and compareMd5 builds on it. Both copy overloads go through
 * one path, in which the stream overload is responsible for closing the input.
 */
package com.meldelin.plugin_core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtils {

    /**
     * 文件的 md5，小写十六进制；出错时为 ""
     */
    public static String getMd5ByFile(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // Padding to 32 hex digits keeps the leading zero bytes that BigInteger would drop.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 两个文件都存在且 md5 相同时为 true
     */
    public static boolean compareMd5(File file1, File file2) {
        // Checked first so that a missing file gives false without hashing either one.
        if (!file1.exists() || !file2.exists()) {
            return false;
        }
        return getMd5ByFile(file1).equals(getMd5ByFile(file2));
    }

    public static void copyFile(File from, File to) throws IOException {
        // The input stream opened here is closed by the overload, and if from is missing,
        // FileNotFoundException is thrown before anything is created.
        copyFile(new FileInputStream(from), to.getAbsolutePath());
    }

    /**
     * 把输入流写到 toPath（上级目录不存在时创建），写完关闭输入流
     */
    public static void copyFile(InputStream in, String toPath) throws IOException {
        try {
            File to = new File(toPath);
            File parent = to.getParentFile();
            // Creates any missing parent directories so that a fresh path under a new folder can
            // be written.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream replaces any existing file at toPath.
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            // The outer finally closes the input even when opening or writing the output fails.
            in.close();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // A missing path is a no-op.
        if (file.exists()) {
            file.delete();
        }
    }
}
