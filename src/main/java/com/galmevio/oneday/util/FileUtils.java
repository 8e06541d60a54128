/*
 * Handles file-system chores for the app: locating external and private storage, creating and
 * deleting files and directory trees, and extracting zip archives. The instance methods work
 * through java.io.File and keep no state, so the singleton from getInstance only serves as a
 * shared access point. Deletion is recursive through delFiles, which clearFolder and rebuildFile
 * reuse. Failures are logged or ignored rather than thrown, so callers must check the resulting
 * files themselves.
 */
package com.galmevio.oneday.util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件与目录操作
 */
public class FileUtils {

    private static FileUtils instance;

    private FileUtils() {
    }

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /** Closes a stream if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public boolean isUseSDCard() {
        // Only a fully mounted external storage state counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 应用私有的文件目录（html资源包等存放于此）
     */
    public File getRootDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * 创建文件（含父目录），已存在则直接返回
     */
    public File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Parents are created first because createNewFile fails when the directory is missing.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            // A creation failure is only logged and the File is still returned, so it may not
            // exist.
            LogUtils.e("create file exception: " + path);
        }
        return file;
    }

    /**
     * 拍照图片存放目录，返回目录路径
     */
    public String createImgFile() {
        File dir = new File(getSDCardPath(), "/oneday/image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 删除目录下的全部内容；传入文件时删除该文件
     */
    public void clearFolder(File folder) {
        if (folder == null || !folder.exists()) {
            return;
        }
        if (folder.isFile()) {
            folder.delete();
            return;
        }
        // Only the contents are removed; the folder itself stays in place.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                delFiles(child);
            }
        }
    }

    /**
     * 清空SD卡上的目录，path相对SD卡根目录
     */
    public void clearFolder(String path) {
        clearFolder(new File(getSDCardPath(), path));
    }

    /**
     * 删除文件或整个目录
     */
    public void delFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children go first because a directory must be empty before File.delete can remove
            // it; a null from listFiles just skips the loop.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delFiles(child);
                }
            }
        }
        file.delete();
    }

    public void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * 目录中的同名旧文件先删除，返回新的文件对象
     */
    public File rebuildFile(File dir, String name) {
        // The returned File is not created; any old file or directory of that name is removed so
        // the caller can write a fresh one.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        if (file.exists()) {
            delFiles(file);
        }
        return file;
    }

    /**
     * 解压zip到destDir
     */
    public void unZip(String zipPath, String destDir) {
        File dest = new File(destDir);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            // The trailing separator keeps a sibling such as dest2 from passing the prefix check
            // for dest.
            String destPath = dest.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dest, entry.getName());
                // Entries whose resolved path lands outside the destination, for example names
                // containing ../, are skipped.
                if (!target.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are created here too, because an archive need not list directory entries
                // before their files.
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            // Any IO error ends the whole extraction, and files already written stay on disk.
            LogUtils.e("unZip exception: " + zipPath);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    LogUtils.e("close zip exception.");
                }
            }
        }
    }
}
