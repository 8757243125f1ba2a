/*
 * Converts one image upload's byte progress into an overall percentage and starts the next upload
 * when this one is done.
 */
package cn.jaldetor.order.refund.presenter;

import cn.jaldetor.network.upload.UIProgressRequestListener;

class UploadProgressListener extends UIProgressRequestListener {

    final RefundFormPresenter presenter;
    final int total;
    final int index;

    UploadProgressListener(RefundFormPresenter presenter, int total, int index) {
        this.presenter = presenter;
        this.total = total;
        this.index = index;
    }

    @Override
    public void onUIProgress(long currentBytes, long contentLength, boolean done) {
        // index is the remaining count, so finished images add whole shares. With two images and
        // half of the second sent: 100 / 2 * 50 / 100 = 25, plus (2 - 1) * 100 / 2 = 50, gives 75.
        int progress = (int)(100 / total * currentBytes /contentLength) + (total - index) * 100 / total;
        presenter.view.updateUploadProgress(progress, false);
        if (done) {
            presenter.uploadNextImage(index-1);
        }
    }

    @Override
    public void onFinished() {
        presenter.view.onRequestFailed();
    }
}
