/*
 * OkHttp request body that streams a file in 8 KB chunks and calls the listener after each chunk
 * with the bytes written so far and the file length.
 */
package com.megvii.common.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 上传文件的请求体，写出时报告进度。contentType is parsed as a media type; an empty one sends
 * the part without a Content-Type.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadProgressListener {
        void onProgress(long currentBytes, long contentLength);
    }

    private File mFile;
    private UploadProgressListener mListener;
    private String mContentType;

    public ProgressRequestBody(File file, UploadProgressListener listener, String contentType) {
        this.mFile = file;
        this.mListener = listener;
        this.mContentType = contentType;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // total is read from File.length when the write starts; if the file changes during the
        // write, current may not end equal to total.
        long total = contentLength();
        long current = 0;
        byte[] buffer = new byte[8 * 1024];
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                current += read;
                if (mListener != null) {
                    // Runs on the thread that writes the request; a 20 KB file (20480 bytes)
                    // reports 8192, 16384 and then 20480.
                    mListener.onProgress(current, total);
                }
            }
        }
    }
}
