/*
 * Prepares one photographed or picked image for the refund form. doInBackground compresses the
 * source file to the screen's dimensions off the main thread. Then, on the main thread, the task
 * fills the ItemImage with its name, path, size, dimensions and MIME type and inserts it at the
 * front of the presenter's shared image list. A loading dialog covers the whole run. If
 * compression fails, the task reports a camera or gallery failure depending on where the image
 * came from.
 */
package cn.jaldetor.order.refund.presenter;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.order.refund.bean.ItemImage;
import cn.jaldetor.support.BaseAsyncTask;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.FileUtils;
import cn.jaldetor.util.ImageCompressor;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.List;

class ImageUploadTask extends BaseAsyncTask<Void, Void, Boolean> {

    final RefundFormPresenter presenter;
    final ItemImage image;
    final String fileName;
    /**
     * Set by doInBackground to the compressed file's path. The constructor's path argument is
     * stored in sourcePath instead.
     */
    String uploadedPath;
    final String sourcePath;
    final List images;
    final boolean fromCamera;

    ImageUploadTask(RefundFormPresenter presenter, ItemImage image, String fileName, String uploadedPath, List images, boolean fromCamera) {
        this.presenter = presenter;
        this.image = image;
        this.fileName = fileName;
        this.sourcePath = uploadedPath;
        this.images = images;
        this.fromCamera = fromCamera;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        presenter.view.showLoadingDialog();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            uploadedPath = ImageCompressor.compress(sourcePath, fileName,
                    ScreenUtils.getScreenWidth(JaldeTorApplication.getInstance()),
                    ScreenUtils.getScreenHeight(JaldeTorApplication.getInstance()),
                    80);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        presenter.view.dismissLoadingDialog();
        if (result) {
            image.fileName = fileName;
            image.path = uploadedPath;

            long imageSize = FileUtils.getFileSize(uploadedPath);
            // 5242880 bytes is 5 × 1024 × 1024. A compressed file at or above that size keeps the
            // name and path set above, but it is never added to the list.
            if(imageSize>= 5242880L){
                presenter.view.onImageTooLarge();
                return;
            }

            image.imageSize = imageSize;
            int[] size = AppUtils.getImageSize(uploadedPath);
            if (size != null) {
                image.width = size[0];
                image.height = size[1];
            }
            image.img_type = FileUtils.getMimeType(sourcePath);
            // Inserting at the front keeps the add-button entry last, and adjustAddButton relies
            // on that when it trims the list.
            images.add(0, image); // add,模拟图片在前面
            presenter.adjustAddButton(images);
            presenter.view.onImageAdded();
            AppLogger.logWarning(presenter.tag, "选择的图片大小为：" + imageSize);
        } else {
            if(fromCamera) {
                presenter.view.onTakePhotoFailed();
            }else{
                presenter.view.onPickImageFailed();
            }
        }
    }
}
