/*
 * Forwards upload bytes to the real sink and reports a running total after each write. The content
 * length is read on the first write and read again only while it is zero. Example: writes of 100
 * and 200 bytes of a 300-byte body report (100,300,false) then (300,300,true).
 */
package cn.jaldetor.network.upload;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

class ProgressSink extends ForwardingSink {

    long bytesWritten = 0;
    long contentLength = 0;

    final ProgressRequestBody body;

    ProgressSink(ProgressRequestBody sourceBody, Sink delegate) {
        super(delegate);
        body = sourceBody;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        if (contentLength == 0) {
            contentLength = body.contentLength();
        }
        bytesWritten += byteCount;
        body.listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
    }

}
