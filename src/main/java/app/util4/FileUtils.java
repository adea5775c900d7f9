/*
 * Copies the whole content of one open file stream into another through their channels.
 */
package app.util4;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    public static void copyFile(FileInputStream input, FileOutputStream output)
            throws IOException {
        FileChannel inChannel = null, outChannel = null;
        try {
            inChannel = input.getChannel();
            outChannel = output.getChannel();
            // Transfers from position 0 across the input's full size, writing at the output
            // channel's current position.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and then rethrown, so callers still see the failure.
            throw e;
        } finally {
            // Closing each channel also closes the stream it came from, so callers cannot reuse
            // input or output afterwards.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }
}
