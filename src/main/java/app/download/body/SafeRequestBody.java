/*
 * Wraps an OkHttp RequestBody and passes the content type, length and written bytes through to it
 * unchanged. It also keeps a ProgressListener reference next to the wrapped body.
 */
package app.download.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class SafeRequestBody extends RequestBody {
    public RequestBody body;
    public  ProgressListener progressListener;

    public SafeRequestBody(RequestBody body, ProgressListener listener){
        this.body = body;
        this.progressListener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // If reading the wrapped body's length fails, the error is printed and -1 is returned,
        // which OkHttp treats as an unknown length.
        try {
            return body.contentLength();
        } catch (IOException e) {
        e.printStackTrace();
            return -1;
        }
    }

    // 原样写出被包装的请求体
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }

    /**
     * 回调接口
     */
    public interface ProgressListener{

    }
}
