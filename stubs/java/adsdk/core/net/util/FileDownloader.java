/*
 * Stand-in for the ad SDK's file writer (an outside library, not served): creates the target
 * file and writes a response body into it, after the bytes already there when resuming,
 * reporting the percent of the whole file.
 */
package adsdk.core.net.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

public final class FileDownloader {
    public interface DownloadProgressListener {
        void onProgress(int percent);

        void onError(Exception e);
    }

    private FileDownloader() {
    }

    public static File createFile(String directory, String fileName) throws IOException {
        File dir = new File(directory);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, fileName);
        if (!file.exists() && !file.createNewFile()) throw new IOException("cannot create " + file);
        return file;
    }

    public static void writeBody(ResponseBody body, File file, long downloadedBytes, boolean resumable,
                                 DownloadProgressListener listener) {
        long start = resumable ? downloadedBytes : 0;
        long total = start + body.contentLength();
        try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(start);
            out.seek(start);
            byte[] buf = new byte[8192];
            long done = start;
            int last = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != last) {
                    last = percent;
                    listener.onProgress(percent);
                }
            }
        } catch (IOException e) {
            listener.onError(e);
        }
    }
}
