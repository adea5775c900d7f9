/*
 * Downloads the file at url into memory on whatever thread runs it, then hands the results to the
 * thread that built the downloader. The results are progress updates, the finished bytes or the
 * failure, each posted through handler as a task for receiver. Setting cancelled stops the copy
 * and suppresses both the save and the failure report.
 */
package app.util4;

import android.os.Handler;

import app.net.model.Receiver;
import app.net.task.DownloadFailureTask;
import app.net.task.FileSaveTask;
import app.net.task.ProgressUpdateTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader implements Runnable {

    public String url;
    public Thread thread = null;
    public Receiver receiver;

    public boolean running = false, cancelled = false;
    public Handler handler;

    public static FileDownloader instance;

    public FileDownloader() {
        // A no-argument Handler binds to the constructing thread's Looper, so every posted task
        // runs on that thread, not the download thread.
        handler = new Handler();
    }

    @Override
    public void run() {
        int length;
        InputStream stream = null;
        try {
            URL url2 = new URL(url);
            // Wraps the opened connection so Firebase Performance Monitoring can record the
            // request.
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url2.openConnection());
            // 180000 ms is three minutes allowed for connecting.
            connection.setConnectTimeout(180000);
            // getContentLength is -1 when the server sends no length, and that -1 is passed on to
            // every ProgressUpdateTask.
            length = connection.getContentLength();
            handler.post(new ProgressUpdateTask(receiver, 0, length));
            stream = new BufferedInputStream(connection.getInputStream());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Each read fills up to 1024 bytes and posts one update, so a 10000-byte body posts at
            // least ten updates after the first one for 0.
            byte[] buffer = new byte[1024];
            int count = 0;
            int total = 0;
            while ((count = stream.read(buffer)) != -1) {
                // Checked after each read, so a cancel takes effect after the next read returns,
                // and that chunk is dropped.
                if (cancelled) {
                    break;
                }
                outputStream.write(buffer, 0, count);
                total = total + count;
                handler.post(new ProgressUpdateTask(receiver, total, length));
            }
            outputStream.flush();
            outputStream.close();
            stream.close();
            if (!cancelled) {
                // The whole body is held in memory and handed over as one array.
                handler.post(new FileSaveTask(receiver, outputStream.toByteArray()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is printed. It is reported with the url only when the download was not
            // cancelled.
            if (!cancelled) {
                handler.post(new DownloadFailureTask(receiver, e, url));
            }
        } finally {
            // Closes the stream when an exception skipped the close in the try block.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Cleared after success, cancel or a caught failure alike.
        running = false;
    }
}
