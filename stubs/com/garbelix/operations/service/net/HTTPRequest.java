// Stand-in for the operations SDK's HTTP helper (a class with a companion object): plain HTTP requests
// with upload progress, and image compression to JPEG before upload.
package com.garbelix.operations.service.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.garbelix.operations.utils.IO;
import com.garbelix.operations.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HTTPRequest {
    public static final Companion Companion = new Companion();

    /** Told of the request body's bytes as they are written. */
    public interface OnProgress {
        void onProgress(long sent, long total);
    }

    public static class Response {
        private final int code;
        private final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }

        public boolean isSuccessful() {
            return code >= 200 && code < 300;
        }
    }

    public static class Companion {
        private static final String TAG = "HTTPRequest";
        private static final int QUALITY = 90;
        private static final int IN_SAMPLE_SIZE = 2;
        private static final int CHUNK = 64 * 1024;

        private Companion() {
        }

        /** base + path + ?key=value&... from alternating keys and values; null values are left out. */
        public String url(String base, String path, String... keyValues) {
            StringBuilder sb = new StringBuilder(base).append(path);
            char sep = '?';
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] != null) {
                    sb.append(sep).append(keyValues[i]).append('=')
                            .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
                    sep = '&';
                }
            }
            return sb.toString();
        }

        /** Sends the request (body may be null) and reads the answer whatever its status. */
        public Response request(String method, String url, byte[] body, OnProgress progress) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setRequestMethod(method);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        for (int off = 0; off < body.length; off += CHUNK) {
                            int n = Math.min(CHUNK, body.length - off);
                            out.write(body, off, n);
                            if (progress != null) {
                                progress.onProgress(off + n, body.length);
                            }
                        }
                    }
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                String text = in == null ? "" : new String(IO.toByteArray(in), StandardCharsets.UTF_8);
                IO.close(in);
                return new Response(code, text);
            } finally {
                conn.disconnect();
            }
        }

        /**
         * Decodes the image (uri first, then path) and writes it as JPEG; when that is not under
         * maxSize KB it is decoded again at half size. Throws UncheckedIOException when the image
         * can't be read.
         */
        public CompressImageResult compressImage(Context context, String absolutePath, String uri, int maxSize) {
            byte[] data = compress(decode(context, absolutePath, uri, 1));
            if (data.length / 1024 >= maxSize) {
                data = compress(decode(context, absolutePath, uri, IN_SAMPLE_SIZE));
            }
            LogUtils.d(TAG, "compressed image to " + data.length + " bytes");
            return new CompressImageResult(data);
        }

        private static Bitmap decode(Context context, String path, String uri, int inSampleSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            Bitmap bitmap = null;
            if (uri != null) {
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
                    bitmap = in == null ? null : BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                    LogUtils.i(TAG, "decode uri", e);
                }
            }
            if (bitmap == null && path != null) {
                try (InputStream in = new FileInputStream(path)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (IOException e) {
                    LogUtils.i(TAG, "decode path", e);
                }
            }
            if (bitmap == null) {
                throw new UncheckedIOException(new IOException("unreadable image: " + (uri != null ? uri : path)));
            }
            return bitmap;
        }

        private static byte[] compress(Bitmap bitmap) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            bitmap.recycle();
            return out.toByteArray();
        }

        /** A compressed image held in memory. */
        public static class CompressImageResult {
            private byte[] data;

            CompressImageResult(byte[] data) {
                this.data = data;
            }

            /** Size in KB. */
            public long getFileSize() {
                return data.length / 1024;
            }

            public InputStream getStream() {
                return new ByteArrayInputStream(data);
            }

            /** Writes the image as dir/name and returns that path. */
            public String saveStreamToFile(String name, String dir) throws IOException {
                File file = new File(dir, name);
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
                return file.getAbsolutePath();
            }

            public void destroy() {
                data = new byte[0];
            }
        }
    }
}
