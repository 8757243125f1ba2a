/*
 * Moves upload callbacks from the uploading thread onto the main thread. onProgress packs its
 * three values into a ProgressModel and posts it as message 1, and notifyFinished posts message 2.
 * The handler turns these back into onUIProgress and onFinished calls. It reaches the listener
 * only through a weak reference, so queued messages do not keep the listener alive.
 */
package cn.jaldetor.network.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Base for upload listeners. It reposts progress and finish calls, which may come from any thread,
 * to the main thread, so onUIProgress and onFinished run on the UI thread.
 */
abstract public class UIProgressRequestListener implements ProgressRequestBody.ProgressListener {

    /**
     * Bound to the main looper at construction, so the listener may be created on any thread.
     */
    private final Handler handler = new UIProgressHandler(Looper.getMainLooper(), this);

    @Override
    public void onProgress(long byteWritten, long contentLength, boolean done) {
        Message message = Message.obtain();
        message.obj = new ProgressModel(byteWritten, contentLength, done);
        message.what = 1;
        handler.sendMessage(message);
    }

    public void notifyFinished() {
        Message message = Message.obtain();
        message.what = 2;
        handler.sendMessage(message);
    }

    public abstract void onUIProgress(long bytesWritten, long contentLength, boolean done);

    public abstract void onFinished();

    public static class ProgressModel implements Serializable {

        /**
         * Holds the bytes written so far, as passed in by onProgress.
         */
        public final long bytesRead;
        public final long contentLength;
        public final boolean done;

        public ProgressModel(long bytesRead, long contentLength, boolean done) {
            this.bytesRead = bytesRead;
            this.contentLength = contentLength;
            this.done = done;
        }
    }

    // Delivers progress (what == 1) and finish (what == 2) messages on the main thread
    private static class UIProgressHandler extends Handler {
        private final WeakReference<UIProgressRequestListener> listenerRef;

        public UIProgressHandler(Looper looper, UIProgressRequestListener listener) {
            super(looper);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the listener has been collected; the message is then dropped without a
            // call.
            UIProgressRequestListener listener = listenerRef.get();
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        ProgressModel progress = (ProgressModel) msg.obj;
                        listener.onUIProgress(progress.bytesRead, progress.contentLength, progress.done);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onFinished();
                    }
                    break;
                default:
                    // Any other what code goes to the base handler.
                    super.handleMessage(msg);
            }
        }
    }
}
