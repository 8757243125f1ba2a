/*
 * Runnable posted by ThumbLoadCallback that sends the share request with the scene, message and
 * API the callback captured.
 */
package cn.jaldetor.support.dialog;

class ThumbSendTask implements Runnable {

    private final ThumbLoadCallback callback;

    ThumbSendTask(ThumbLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ShareDialog.sendMessage(callback.scene, callback.message,callback.api);
    }
}
