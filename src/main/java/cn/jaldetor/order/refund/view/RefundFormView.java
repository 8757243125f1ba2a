package cn.jaldetor.order.refund.view;

import cn.jaldetor.order.refund.bean.FillOutRefundForm;

/**
 * What the refund form presenter tells its screen: the form, the photos, the upload and the commit.
 */
public interface RefundFormView {

    void showRefundForm(FillOutRefundForm form);

    void onRequestFailed();

    void refreshImageList();

    void onImageAdded();

    void onCameraUnavailable();

    void onTakePhotoFailed();

    void onPickImageFailed();

    void onImageTooLarge();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void onUploadStarted();

    void updateUploadProgress(long progress, boolean isDone);

    void onCommitFailed(String result);

    void onCommitSuccess();
}
