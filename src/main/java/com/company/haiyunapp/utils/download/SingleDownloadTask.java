/*
 * Downloads one URL to a local path on an AsyncTask worker, and can resume from a byte offset with
 * an HTTP Range request. Bytes are written to a sibling ".temp" file, which is renamed to the
 * target path once the stream ends. Progress, completion and failure go to the IDownloadListener
 * given to the constructor. All of these calls are made from doInBackground, so the listener runs
 * on the worker thread. Another thread can call setCancel to stop the copy loop at the next chunk.
 */
package com.company.haiyunapp.utils.download;

import android.os.AsyncTask;

import com.company.haiyunapp.utils.FileHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SingleDownloadTask extends AsyncTask<String, Integer, String> {

    private IDownloadListener mDownloadListener;
    private String curTempFile;
    /**
     * Volatile so that a setCancel call from another thread is seen by the copy loop, which checks
     * it once per chunk after writing that chunk.
     */
    private volatile boolean isCancel;
    /**
     * Resume offset in bytes. Above zero it adds a Range header and opens the temp file in append
     * mode; for example, 1024 sends "bytes=1024-".
     */
    private long mStartByte;

    public SingleDownloadTask(IDownloadListener downloadListener, long startByte) {
        this.mDownloadListener = downloadListener;
        this.mStartByte = startByte;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        long totalLength;
        try {
            // Expects params[0] as the URL and params[1] as the target path. A null here reports
            // failure and returns before the shared failure call below. Passing fewer than two
            // params throws inside the try and also ends in downloadFail.
            if (params[0] == null || params[1] == null) {
                mDownloadListener.downloadFail();
                return null;
            }
            final String uri = params[0];
            final String path = params[1];
            // Bytes go to the path plus ".temp", so the target path only appears after the rename
            // at the end.
            final String tempFile = path + ".temp";
            this.curTempFile = tempFile;
            HttpParams httpParameters = new BasicHttpParams();
            // The connect timeout and the socket read timeout are both 9000 ms.
            int timeoutConnection = 9000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            int timeoutSocket = 9000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpGet httpGet = new HttpGet(uri);
            if (mStartByte > 0) {
                httpGet.setHeader("Range", "bytes=" + mStartByte + "-");
            }

            DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient();
            mDefaultHttpClient.setParams(httpParameters);

            HttpResponse mHttpResponse = mDefaultHttpClient
                    .execute(httpGet);

            HttpEntity mHttpEntity = mHttpResponse.getEntity();
            // This is the length of this response only, so with a Range request it counts only the
            // remaining bytes. It is -1 when the server sends no length.
            long length = mHttpEntity.getContentLength();
            inputStream = mHttpEntity.getContent();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream,
                    8 * 1024);
            if (mStartByte > 0) {
                outputStream = new FileOutputStream(tempFile, true);
            } else {
                outputStream = new FileOutputStream(tempFile);
            }
            byte buf[] = new byte[1024 * 1024];
            int readSize;
            int progress = 0;
            long curSize = mStartByte;
            // Progress is measured against the whole file. With mStartByte 500 and length 1500 the
            // total is 2000; a first 100-byte read gives curSize 600, and ceil(600*100/2000) = 30.
            totalLength = length + mStartByte;
            do {
                readSize = bufferedInputStream.read(buf);
                if (readSize == -1)
                    break;
                curSize += readSize;
                progress = (int) Math.ceil(curSize * 100.0 / (totalLength * 1.0));
                // With an unknown length (-1) the percentage has no fixed total, so no progress is
                // reported.
                if (length >= 0)
                    notifyProgress(progress);
                outputStream.write(buf, 0, readSize);
                // Cancelling closes both streams, deletes the temp file and returns without
                // calling any listener method.
                if (isCancel) {
                    outputStream.close();
                    bufferedInputStream.close();
                    FileHelper.deleteFile(new File(curTempFile));
                    return null;
                }
            } while (true);
            // 改名
            File mTempFile = new File(tempFile);
            File mFile = new File(path);
            mTempFile.renameTo(mFile);
            outputStream.flush();
            outputStream.close();
            bufferedInputStream.close();
            // downloadFinish receives the target path, not the temp path.
            mDownloadListener.downloadFinish(path);
            return null;
        } catch (Exception e) {
            // On failure, any streams that were opened are closed and close errors are ignored.
            // Control then falls through to the single downloadFail call.
            try {
                if (outputStream != null) outputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception ignored) {
            }
        }
        mDownloadListener.downloadFail();
        return null;
    }

    private void notifyProgress(int progress) {
        mDownloadListener.updateProgress(progress);
    }

    /**
     * Every path through doInBackground returns null, so this always receives null.
     */
    @Override
    protected void onPostExecute(final String file) {
    }

    /**
     * Only sets the flag. The loop stops after the chunk currently being read has been written.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }
}
