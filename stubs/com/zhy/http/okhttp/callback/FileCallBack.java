// Stand-in for okhttputils 2.6.x (com.zhy:okhttputils): callback saving the response body as destFileDir/destFileName.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Writes the body to "destFileName.download", posting inProgress to the main thread as bytes
     * arrive, then renames it to the file (replacing an older one). A failed transfer leaves no
     * partial file and the older file in place.
     */
    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        File partial = new File(dir, destFileName + ".download");
        try {
            writeBody(response, partial, id);
            if (file.exists() && !file.delete() || !partial.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            partial.delete();
        }
        return file;
    }

    private void writeBody(Response response, File partial, final int id) throws IOException {
        final long total = response.body().contentLength();
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(partial);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(total > 0 ? finalSum * 1.0f / total : 0f, total, id);
                    }
                });
            }
            fos.flush();
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
            fos.close();
        }
    }
}
