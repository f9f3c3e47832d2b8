/*
 * File helpers for media scanning, copying, zip packing and unpacking, and handing files to other
 * apps. scanDir makes the media scanner visit a folder by scanning a placeholder file it creates
 * there, then deleting it in the scan callback. unzip resolves every entry through getEntryFile,
 * which rejects names whose canonical path falls outside the target folder. getUriForFile and
 * setIntentDataAndType choose between a FileProvider content Uri and a file Uri by SDK level, and
 * the FileProvider authority must match the app's provider declaration.
 */
package welranex.bin;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class HBGFileUtils {

    /**
     * Asks the media scanner to index one path. The callbacks are empty, so completion is not
     * reported, and failures are only logged.
     */
    public static void scanFile(final Context context, final String filePath) {
        try {

            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }

                @Override
                public void onMediaScannerConnected() {

                }
            });

        } catch (Exception e) {
            Log.e("WelraNex", String.valueOf(e));
        }
    }

    /**
     * 刷新所有檔案
     */
    public static void scanDir(final Context context , final String dirPath) {
        final File dirFile = new File(dirPath);

        scanDir(context , dirFile);
    }

    /**
     * 刷新所有檔案
     */
    public static void scanDir(final Context context, final File dirFile) {

        if (dirFile.exists()) {

            try {
                // A file already named ____temp is reused, and it is deleted when its scan
                // completes.
                final File file = new File(dirFile.getAbsoluteFile() + File.separator + "____temp");

                if (!file.exists()) {
                    file.createNewFile();
                }

                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {

                            @Override
                            public void onMediaScannerConnected() {

                            }

                            @Override
                            public void onScanCompleted(final String path, final Uri uri) {
                                // path is the scanned placeholder, so this removes it once the
                                // scan is done.
                                final File delFile = new File(path);
                                delFile.delete();

                            }
                        }
                );
            } catch (Exception e) {
                Log.e("WelraNex", String.format("%s scanDir(final Context context, String dirPath) exception\n%s", HBGFileUtils.class, e.getMessage()));
            }
        }
    }

    /**
     * A missing source throws RuntimeException at once. Any stream error is rethrown as
     * RuntimeException with the original message, and newFile is created or overwritten.
     */
    public static void copyFile(final File oldFile, final File newFile) throws Exception {
        if (!oldFile.exists()) {
            throw new RuntimeException("查無已存在資料庫\n" + oldFile.getAbsolutePath());
        }

        InputStream inStream = null;
        OutputStream fileOutputStream = null;

        try {

            inStream = new FileInputStream(oldFile);
            fileOutputStream = new FileOutputStream(newFile);
            final byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at end of file, which ends the loop; it returns 0 only for an empty
            // buffer, which this one never is.
            while ((length = inStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            throw new RuntimeException(String.format("複製資料庫過程出錯\n%s", e.getMessage()));
        } finally {
            // Either stream may still be null if opening failed; the resulting exception is
            // swallowed like any close error.
            try {
                inStream.close();
            } catch (Exception e) {

            }

            try {
                fileOutputStream.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each non-empty path becomes one entry named by its last path segment, so folders are
     * dropped. Two files with the same name make ZipOutputStream throw a ZipException for the
     * duplicate entry.
     */
    public static void zip(final List<String> fileList, final String output) throws Exception {
        final ZipOutputStream ostream = new ZipOutputStream(new FileOutputStream(output));
        final byte[] data = new byte[10240];
        int count;
        String filePath;
        FileInputStream istream = null;
        ZipEntry entry;
        try {
            for (final String file : fileList) {
                if (file != null && file.length() > 0) {
                    istream = new FileInputStream(file);
                    filePath = file.substring(file.lastIndexOf(File.separator) + 1); //Get file name from file path
                    entry = new ZipEntry(filePath);
                    ostream.putNextEntry(entry);

                    while ((count = istream.read(data)) != -1)
                        ostream.write(data, 0, count);

                    istream.close();
                }
            }
            ostream.finish();
            ostream.close();

        } catch (Exception e) {
            // On failure both streams are closed as far as possible and the exception is rethrown,
            // leaving a partial archive at output.
            try {
                istream.close();
            } catch (Exception ex) {
            }
            try {
                ostream.finish();
                ostream.close();
            } catch (Exception ex) {
            }

            throw e;
        }
    }

    /**
     * Directory entries only create folders. File entries create their parent folders and
     * overwrite any existing file, copying bytes until read returns -1 for that entry.
     */
    public static void unzip(final String zipFilePath, final String destDirectory) throws Exception {
        final ZipInputStream istream = new ZipInputStream(new FileInputStream(zipFilePath));
        ZipEntry entry;
        String name;
        byte[] data = new byte[10240];
        int count;
        FileOutputStream output = null;
        File file = null;

        try {
            while ((entry = istream.getNextEntry()) != null) {
                name = entry.getName();
                if (entry.isDirectory()) {
                    // Drops the trailing '/' of a directory entry, so "img/" becomes "img".
                    name = name.substring(0, name.length() - 1);
                    file = getEntryFile(destDirectory, name);
                    file.mkdirs();
                } else {
                    file = getEntryFile(destDirectory, name);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    output = new FileOutputStream(file);
                    while ((count = istream.read(data)) != -1) {
                        output.write(data, 0, count);
                        output.flush();
                    }
                    output.close();
                }
            }
            istream.close();
        } catch (Exception e) {
            try {
                output.close();
            } catch (Exception ex) {
            }

            try {
                istream.close();
            } catch (Exception ex) {
            }
            throw e;
        }
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. With destDirectory
     * /data/out, the entry "../x" resolves to /data/x, which neither equals /data/out nor starts
     * with /data/out/, so it throws IOException. The separator on the prefix keeps a sibling such
     * as /data/out2 from passing.
     */
    private static File getEntryFile(final String destDirectory, final String name) throws IOException {
        final String basePath = new File(destDirectory + File.separator).getCanonicalPath();
        final File file = new File(destDirectory + File.separator + name);
        final String filePath = file.getCanonicalPath();
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + name);
        }

        return file;
    }

    /**
     * 判断 sdk 最終的 file to provider uri
     */
    public static Uri getUriForFile(final Context context, final File f) {
        Uri destinationUri = null;

        // From Android 7.0 a file Uri shared with another app raises FileUriExposedException, so a
        // content Uri is used instead. Its authority is the package name plus
        // ".android7.fileprovider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            destinationUri = FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", f);
        } else {
            destinationUri = Uri.fromFile(f);
        }
        return destinationUri;
    }

    /**
     * Android 7.0 以上使用 FileProvider 的 content uri, 並授予讀取權限 (isWrite 時另授予寫入權限)。
     */
    public static void setIntentDataAndType(final Context context, final Intent intent, final String type, final File file, final boolean isWrite) {

        // Below Android 7.0 the file Uri is set directly and no grant flags are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            final Uri contentUri = getUriForFile(context, file);

            intent.setDataAndType(contentUri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (isWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

}
