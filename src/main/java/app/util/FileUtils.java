/*
 * Static file helpers: copying files and content Uris, recursive deletion, readable sizes, display
 * names from a content provider, opening a file in another app, zipping grouped files and
 * shrinking images under a size limit. openFile builds its content Uri through getFileUri, which
 * falls back to a cache copy on one manufacturer's devices when FileProvider rejects the path.
 * zipFiles writes one entry per file through addToZip, using each map key as a folder prefix.
 * Several one-line methods only forward to others under a second name.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import app.util.ImageLoader;

import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Re-encodes the image as JPEG into cache/images under the source file's name. Each pass uses
     * a smaller width, height and quality than the one before, and passes repeat until the output
     * is no larger than fileLimit bytes. The (width, height, quality) values run (720,1280,75),
     * (540,960,50), (360,640,25), (180,320,1), then (150,200,1) on every later pass. Each pass
     * overwrites the same output file. A NullPointerException anywhere is logged and the original
     * file is returned.
     */
    public static File compressImage(Context context, File srcFile, int fileLimit) throws IOException {
        File compressed = null;
        try {
            int width = 720, height = 1280, quality = 75;
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            String path2 = context.getCacheDir().getPath() + File.separator + "images";
            Bitmap.CompressFormat format2 = Bitmap.CompressFormat.JPEG;

            do {
                String srcPath = srcFile.getName();
                String destPath = path2 + File.separator + srcPath;
                File noMediaFile = new File(destPath);
                File noMediaFolder = noMediaFile.getParentFile();

                if (!noMediaFolder.exists()) {
                    noMediaFolder.mkdirs();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(destPath);
                    ImageLoader.decodeSampledBitmap(srcFile, height, width).compress(format2, quality, out);
                } finally {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                }
                compressed = new File(destPath);
                Timber.d("compressed image length: %s B", compressed.length() / 1024);

                width -= 180;
                height -= 320;
                quality -= 25;
                // Once the steps go below zero, these clamps hold every later pass at 150, 200 and
                // quality 1.
                if (width <= 0) width = 150;
                if (height <= 0) height = 200;
                if (quality <= 0) quality = 1;
            } while (compressed.length() > fileLimit);
            return compressed;

        } catch (NullPointerException npe) {
            Timber.e(npe);
            CrashLogger.INSTANCE.logException(npe);
        }

        return srcFile;
    }

    /**
     * Streams the Uri's content into dest in 4 KB chunks, creating or truncating dest. Errors
     * while closing are swallowed, so they neither replace an earlier read or write error nor fail
     * a finished copy.
     */
    public static void copyUriToFile(Context context, Uri uri, File dest) throws IOException {
        ContentResolver content = context.getContentResolver();
        int nRead;
        byte[] data = new byte[4096];
        InputStream input = content.openInputStream(uri);
        FileOutputStream output = new FileOutputStream(dest);

        try {
            while ((nRead = input.read(data)) != -1) {
                output.write(data, 0, nRead);
            }
        } finally {
            try {
                input.close();
            } catch (IOException expected) { }
            try {
                output.close();
            } catch (IOException io) { }
        }
    }

    /** The name ManageDatabaseActivity and SetActivityDetailsActivity call copyUriToFile by. */
    public static void copyToFile(Context context, Uri uri, File dest) throws IOException {
        copyUriToFile(context, uri, dest);
    }

    /** The name ManageDatabaseActivity and SetActivityDetailsActivity call getDisplayName by. */
    public static String getFileName(Context context, Uri uri) {
        return getDisplayName(context, uri);
    }

    /**
     * The same chunked copy as copyUriToFile, reading from a file instead of a content Uri.
     */
    public static void copyFile(File source, File dest) throws IOException {
        int nRead;
        byte[] data = new byte[4096];
        FileInputStream input = new FileInputStream(source);
        FileOutputStream output = new FileOutputStream(dest);

        try {
            while ((nRead = input.read(data)) != -1) {
                output.write(data, 0, nRead);
            }
        } finally {
            try {
                input.close();
            } catch (IOException expected) { }
            try {
                output.close();
            } catch (IOException io) { }
        }
    }

    /**
     * Deletes a file, or a directory tree depth-first, and returns whether everything was removed.
     * Null or a nonexistent path gives false. At the first child that cannot be deleted it stops
     * and returns false: children deleted before it stay deleted, and the directory and later
     * children remain.
     */
    public static boolean deleteRecursively(final File file) {
        if (file != null && file.isDirectory()) {
            final String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteRecursively(new File(file, child));
                    if (!success) return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Moves up a unit only while the value strictly exceeds 1024, using integer division and the
     * default locale's number format. Example: 5000000 becomes 4882 KB, then 4882 > 1024 gives 4
     * MB; 1024 itself stays in bytes.
     */
    public static String formatFileSize(final long size) {
        long temp = size;
        NumberFormat nf = DecimalFormat.getNumberInstance();
        StringBuilder sb = new StringBuilder(10)
                .append(nf.format(size)).append(" B");

        if (temp > 1024) {
            temp = temp/1024;
            sb.setLength(0);
            sb.append(nf.format(temp)).append(" KB");
        }
        if (temp > 1024) {
            temp = temp/1024;
            sb.setLength(0);
            sb.append(nf.format(temp)).append(" MB");
        }
        if (temp > 1024) {
            temp = temp/1024;
            sb.setLength(0);
            sb.append(nf.format(temp)).append(" GB");
        }
        return sb.toString();
    }

    /**
     * Reads DISPLAY_NAME from the first row of the provider query. Returns null when the query
     * gives no cursor, and also when getString throws, as it can when the column is absent or
     * there are no rows.
     */
    public static String getDisplayName(Context context, Uri uri) {
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();

        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }

        int displayNameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String displayName = null;
        try {
            displayName = cursor.getString(displayNameColumn);
        } catch (RuntimeException e) {
            Timber.e(e);
        }
        cursor.close();

        return displayName;
    }

    /**
     * Work-around for Huawei devices, where FileProvider may reject files in some paths.
     * Below Android N the plain file Uri is returned; from N on the file is copied to the
     * cache directory and a content Uri for the copy is returned.
     */
    public static Uri getFileUri(Context context, String authority, File file) {
        // Only devices reporting this manufacturer get the fallback. On any other device, an
        // IllegalArgumentException from FileProvider reaches the caller.
        if ("Huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            Timber.w("Using a Huawei device Increased likelihood of failure...");
            try {
                return FileProvider.getUriForFile(context, authority, file);
            } catch (IllegalArgumentException e) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Timber.w(e, "Returning Uri.fromFile to avoid Huawei 'external-files-path' bug for pre-N devices");
                    return Uri.fromFile(file);
                } else {
                    Timber.w(e, "ANR Risk -- Copying the file the location cache to avoid Huawei 'external-files-path' bug for N+ devices");
                    // The copy goes to a fixed cache subfolder under the original name, so a later
                    // file with the same name overwrites it.
                    File tempDir = new File(context.getCacheDir(), "Huawei");
                    File tempFile = new File(tempDir, file.getName());
                    try {
                        copyFile(file, tempFile);
                        Timber.i("Completed Android N+ Huawei file copy. Attempting to return the cached file");
                        return FileProvider.getUriForFile(context, authority, tempFile);
                    } catch (IOException copyException) {
                        Timber.e(copyException, "Failed to copy the Huawei file. Re-throwing exception");
                        // Rethrown as IllegalArgumentException, so callers see the same type as a
                        // plain FileProvider failure.
                        throw new IllegalArgumentException("Huawei devices are unsupported for Android N", copyException);
                    }
                }
            }
        }
        return FileProvider.getUriForFile(context, authority, file);
    }

    /**
     * Opens the file in an app chosen by the user; the MIME type is taken from the file extension.
     */
    public static void openFile(Context context, File url) {
        Uri uri = FileUtils.getFileUri(context, "com.peldato.pplus2.provider", url);
        String extString = "";
        try {
            extString = uri.toString().substring(uri.toString().lastIndexOf('.'));
        } catch (IndexOutOfBoundsException e) {
            Timber.e(e);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String type = "*/*";

        switch (extString) {
            case ".doc":
            case ".docx":
                type = "application/msword";
                break;

            case ".avi":
            case ".3gp":
            case ".mp4":
            case ".mpg":
            case ".mpe":
            case ".mpeg":
                type = "video/*";
                break;

            case ".pdf":
                type = "application/pdf";
                break;

            case ".jpeg":
            case ".jpg":
            case ".png":
                type = "image/jpeg";
                break;

            case ".mp3":
            case ".wav":
                type = "audio/x-wav";
                break;

            case ".txt":
                type = "text/plain";
                break;

            case ".ppt":
            case ".pptx":
                type = "application/vnd.ms-powerpoint";
                break;

            case ".zip":
                type = "application/zip";
                break;

            case ".rar":
                type = "application/x-rar-compressed";
                break;

            case ".rtf":
                type = "application/rtf";
                break;

            case ".gif":
                type = "image/gif";
                break;

            case ".xls":
            case ".xlsx":
                type = "application/vnd.ms-excel";
                break;
        }

        Intent chooser = Intent.createChooser(
              intent.setDataAndType(uri, type),
                "Open file with:");

        context.startActivity(chooser);
    }

    /**
     * Writes every file in the map into one zip at file, naming each entry key/filename. An
     * existing file at that path is truncated and overwritten. Files inside a listed directory are
     * added flat under the same key. Two files with the same name under one key therefore make
     * ZipOutputStream throw on the duplicate entry.
     */
    public static File zipFiles(File file, HashMap<String, ArrayList<File>> fileList) throws IOException {
        // Create the directory if it does not exist
        file.getParentFile().mkdirs();

        // createNewFile is tried only when the file is absent; a false result there means it could
        // not be created.
        if (!file.exists() && !file.createNewFile()) throw new IOException("Cannot create file");

        FileOutputStream fos = new FileOutputStream(file.getPath());
        ZipOutputStream zos = new ZipOutputStream(fos);
        for (Map.Entry<String, ArrayList<File>> folder : fileList.entrySet()) {
            String path = folder.getKey() + "/";

            for (File attachment : folder.getValue()) {
                addToZip(zos, attachment, path);
            }
        }
        // Closing the zip stream writes the central directory and also closes the underlying file
        // stream.
        zos.close();
        return file;
    }

    /**
     * @param zos    the stream to write data to
     * @param file   the file, or folder of files, to add to the zip
     * @param folder the prefix of the entry name, may be null
     */
    public static void addToZip(ZipOutputStream zos, File file, String folder) throws IOException {
        // A null or missing file adds nothing.
        if (file == null || !file.exists()) return;

        if (file.isDirectory()) {
            // Iterate recursively if this a folder
            File[] children = file.listFiles();
            if (children != null) {
                // Children keep the parent's prefix, so nested paths collapse. Example: folder
                // "x/" with dir/sub/a.txt gives the entry "x/a.txt".
                for (File child : children)
                    addToZip(zos, child, folder);
            }
            return;
        }
        Timber.d("Adding file: %s", file.getName());

        byte[] buffer = new byte[4096];
        FileInputStream fis = new FileInputStream(file);
        // A null folder gives a top-level entry named after the file alone.
        String fileName = new StringBuilder(folder == null ? "" : folder)
                .append(file.getName()).toString();
        ZipEntry zipEntry = new ZipEntry(fileName);
        zos.putNextEntry(zipEntry);
        int length;
        while ((length = fis.read(buffer)) > 0) {
            zos.write(buffer, 0, length);
        }
        zos.closeEntry();
        fis.close();
    }

    /** The name SetActivityDetailsActivity calls copyUriToFile by. */
    public static void copyFromUri(Context context, Uri uri, File dest) throws IOException {
        copyUriToFile(context, uri, dest);
    }

    /** The name SetActivityDetailsActivity calls deleteRecursively by. */
    public static boolean delete(final File file) {
        return deleteRecursively(file);
    }
}
