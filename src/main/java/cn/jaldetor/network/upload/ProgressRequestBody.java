package cn.jaldetor.network.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/**
 * Delegates type and length to the wrapped body and counts the bytes as it writes them.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;

    final ProgressListener listener;

    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        // Built on each call, so a second write (a retry) goes to the sink it is given.
        bufferedSink = Okio.buffer(wrapSink(sink));

        // Progress is reported as the buffer drains into the progress sink, not on each write by
        // the wrapped body.
        requestBody.writeTo(bufferedSink);

        // Push the buffered bytes through to the wrapped sink
        bufferedSink.flush();
    }


    /**
     * Wraps the sink so that every write reports progress.
     */
    private Sink wrapSink(Sink sink) {
        return new ProgressSink(this, sink);
    }


    /**
     * Called on the thread that writes the body.
     */
    public interface ProgressListener {
        void onProgress(long byteWritten, long contentLength, boolean done);
    }
}
