/*
 * Drives the refund form screen. It loads the form definition, turns camera and gallery results
 * into compressed images in the store's list, uploads those images and finally posts the refund.
 * The calls have an order: set the order ids before loadRefundTable, load a form before adding an
 * image (file names use its sku), and run uploadTokens before commitRefund, because the bucket
 * used for image URLs comes from the token response. Uploads run as a chain: UploadTokenCallback
 * starts uploadNextImage, and each UploadProgressListener calls it again with one fewer remaining
 * until zero.
 */
package cn.jaldetor.order.refund.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.network.upload.UploadHttpManager;
import cn.jaldetor.order.refund.bean.FillOutRefundForm;
import cn.jaldetor.order.refund.bean.ImageToken;
import cn.jaldetor.order.refund.bean.ItemImage;
import cn.jaldetor.order.refund.store.RefundFormStore;
import cn.jaldetor.order.refund.view.RefundFormView;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FileUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 退款视图提供给外部与其关联组件的协作对象， 可操作，可外部调用
 */
public class RefundFormPresenter implements ImageListContract {

    final String tag = getClass().getSimpleName();

    /**
     * Package-visible so the callbacks, the upload task and the progress listener can report to
     * the view directly.
     */
    RefundFormView view;

    /**
     * Shared with the callbacks, which write the tokens and the bucket into it.
     */
    RefundFormStore store;

    /**
     * Path returned by AppUtils.capturePhoto; it is read back when the camera result (request 17)
     * arrives.
     */
    private String photoPath;

    private int userId;

    public RefundFormPresenter(RefundFormView view) {
        this.view = view;
        store = new RefundFormStore();
        userId = UserManager.getInstance().getUser_id();
    }

    @Override
    public List<ItemImage> getImages() {
        return store.getImages();
    }

    @Override
    public void refreshView() {
        view.refreshImageList();
    }

    /**
     * The view is told the camera is unavailable when no SD card is mounted or capturePhoto
     * returns an empty path. Otherwise the path is kept for onActivityResult.
     */
    public void takePhoto(Activity activity) {
        if (AppUtils.isSdCardMounted()) {
            photoPath = AppUtils.capturePhoto(activity, 17);
            if (FormatUtils.isEmptyText(photoPath)) {
                view.onCameraUnavailable();
            }
        } else {
            view.onCameraUnavailable();
        }
    }

    public void pickFromGallery(Activity activity) {
        AppUtils.openGallery(activity, 18);
    }

    public String getPhotoPath() {
        return photoPath;
    }

    // resultOk is the result code that counts as success; 17 is the camera request, 18 the gallery request
    public void onActivityResult(int resultOk, int requestCode, int resultCode, Intent data, ContentResolver resolver) {
        // Results whose code differs from resultOk are ignored, with no view callback.
        if (resultCode == resultOk) {
            if (requestCode == 17) {
                String path = getPhotoPath();
                if (!TextUtils.isEmpty(path)) {
                    uploadImage(path, true);
                } else {
                    view.onTakePhotoFailed();
                }
                AppLogger.logWarning(tag, "take photo : " + path);
            } else if (requestCode == 18 && data != null) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    Cursor cursor = null;
                    try {
                        if (null != selectedImage) {
                            // The DATA column holds the image's file path on disk, which is what
                            // gets compressed and uploaded.
                            String[] filePathColumn = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

                            cursor = resolver.query(selectedImage, filePathColumn, null, null, null);
                            if (null != cursor && cursor.moveToNext()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[1]);
                                String path = cursor.getString(columnIndex);
                                if (!TextUtils.isEmpty(path)) {
                                    uploadImage(path, false);
                                } else {
                                    view.onPickImageFailed();
                                }
                                AppLogger.logWarning(tag, "gallery : " + path);
                            } else {
                                view.onPickImageFailed();
                            }
                        }else{
                            view.onPickImageFailed();
                        }
                    } catch (Exception e) {
                        view.onPickImageFailed();
                    } finally {
                        // Closing in finally releases the cursor even when the query or the start
                        // of an upload throws.
                        if (null != cursor) {
                            cursor.close();
                        }
                    }
                }else{
                    view.onPickImageFailed();
                }
            }
        }
    }

    /**
     * Builds the file name from the user id, the order id and the form's sku plus the source
     * extension, then runs ImageUploadTask. getForm() must already be non-null here.
     */
    private void uploadImage(String path, boolean formCamera) {
        ItemImage image = new ItemImage(path);
        List<ItemImage> images = getImages();
        String fileExtension = FileUtils.getFileExtension(path);
        String filename = image.generatesFileName(userId, getOrderId(), getForm().sku) + "." + fileExtension;
        ImageUploadTask task = new ImageUploadTask(this, image, filename, path, images, formCamera);
        NBSAsyncTaskInstrumentation.execute(task, new Void[0]);
    }

    /**
     * Caps the list at five images. Images are inserted at the front, so the add-button entry is
     * last, and at six entries it is removed: [img5, img4, img3, img2, img1, add] becomes five
     * images with no button. Below six entries, an add-button entry is appended unless contains,
     * through ItemImage.equals, already finds one.
     */
    @Override
    public void adjustAddButton(List<ItemImage> images) {
        if(images.size()==6){
            images.remove(images.size()-1);
        }else {
            ItemImage addButton = new ItemImage(true);
            if (!images.contains(addButton))
                images.add(images.size(), addButton);
        }
    }

    public FillOutRefundForm getForm() {
        return store.getForm();
    }

    public void setForm(FillOutRefundForm form) {
        store.setForm(form);
    }

    /**
     * Dereferences the stored form, so loadRefundTable must have succeeded first.
     */
    public FillOutRefundForm.RefundFormat getRefundFormat() {
        return store.getForm().refund_format;
    }

    public FillOutRefundForm.Item getAttachItem(String attachName, int index) {
        return store.getAttachItem(attachName, index);
    }

    public String getOrderId() {
        return store.getOrderId();
    }

    public void setOrderId(String orderId) {
        store.setOrderId(orderId);
    }

    public String getOrderItemId() {
        return store.getOrderItemId();
    }

    public void setOrderItemId(String orderItemId) {
        store.setOrderItemId(orderItemId);
    }

    public FillOutRefundForm.Attach getAttach(String attachName) {
        return store.getAttach(attachName);
    }

    public List<String> getAttachNames() {
        return store.getAttachNames();
    }

    public FillOutRefundForm.RefundPayment getRefundPayment() {
        return store.getRefundPayment();
    }

    public void loadRefundTable() {
        Map<String, String> params = HttpClient.buildParams(
                "order_id", getOrderId(),
                "order_item_id", getOrderItemId());
        HttpClient.get(this, "https://api.shop.example/refund/refund_table/", params, new FormLoadCallback(this));
    }

    /**
     * count covers only real images, because the body skips the add-button entry. With zero
     * images, the view gets 100 percent done at once and no request is sent. buildUploadTokenBody
     * returns null for an empty list, so this needs at least one entry. The store's constructor
     * adds the add-button entry, and adjustAddButton removes it only when five images remain.
     */
    public void uploadTokens() {
        JSONObject body = buildUploadTokenBody(getImages());
        int count = body.getJSONArray("images").size();
        if (count > 0) {
            HttpClient.postJson(this, "https://api.shop.example/refund/upload_token", null, body, new UploadTokenCallback(this, count));
        } else {
            view.updateUploadProgress(100L, true);
        }
    }

    /**
     * Each entry carries the content-type and filename the server issues tokens for. The tokens
     * are later looked up by that same filename.
     */
    private JSONObject buildUploadTokenBody(List<ItemImage> images) {
        JSONObject jsonBody = null;
        if (!CollectionUtils.isEmpty(images)) {
            jsonBody = new JSONObject();
            JSONArray jsonImages = new JSONArray();
            for (ItemImage image : images) {
                if (!image.isAddButton) {
                    JSONObject jsonImage = new JSONObject();
                    jsonImage.put("content-type", image.img_type);
                    jsonImage.put("filename", image.fileName);
                    jsonImages.add(jsonImage);
                }
            }
            jsonBody.put("images", jsonImages);
        }
        return jsonBody;
    }

    /**
     * remain counts images still to send and starts at the token count. Images sit at the front of
     * the list, so index total - remain walks them in order: with three tokens, remain 3, 2, 1
     * picks indexes 0, 1, 2, and remain 0 reports completion. Each image needs a token whose
     * filename matches its own.
     */
    void uploadNextImage(int remain) {
        if(remain == 0) {
            view.updateUploadProgress(100L, true);
            return;
        }
        int total = store.getTokens().size();
        ItemImage image = getImages().get(total - remain);
        ImageToken token = store.getToken(image.fileName);
        UploadHttpManager.getInstance().upload(image.path, image.fileName, token.upload_token, store.getBucket(),
                new UploadProgressListener(this, total, remain));
    }

    /**
     * The body holds the ids parsed as integers (-1 when unset) and the broken degree. It also has
     * the chosen attach's category and name, with the tag and content of each selected item index,
     * the customer message, and each real image's download URL and size. dictAttach must name an
     * attach of the loaded form, and every selected index must exist in its items.
     */
    public void commitRefund(String brokenDegree, String dictAttach, Set<Integer> selectedCheckItems, String customerMsg) {
        // 构建json
        JSONObject body = new JSONObject();
        int orderId = store.getOrderId() == null ? -1 : Integer.parseInt(store.getOrderId());
        int orderItemId = store.getOrderItemId() == null ? -1 : Integer.parseInt(store.getOrderItemId());
        body.put("order_id", orderId);
        body.put("order_item_id", orderItemId);
        body.put("broken_degree", brokenDegree);
        JSONObject selectedAttach = new JSONObject();
        FillOutRefundForm.Attach attach = store.getAttach(dictAttach);
        selectedAttach.put("category", attach.category);
        selectedAttach.put("name", attach.name);
        JSONArray items = new JSONArray();
        for (Integer selected : selectedCheckItems) {
            FillOutRefundForm.Item item = getAttachItem(dictAttach, selected);
            JSONObject selectedItem = new JSONObject();
            selectedItem.put("tag", item.tag);
            selectedItem.put("content", item.content);
            items.add(selectedItem);
        }
        selectedAttach.put("items", items);
        body.put("selected_attach", selectedAttach);

        body.put("customer_msg", customerMsg);

        JSONArray imageItems = new JSONArray();
        List<ItemImage> images = getImages();
        for (ItemImage image : images) {
            if (!image.isAddButton) {
                JSONObject imageItem = new JSONObject();
                imageItem.put("url", image.getDownloadUrl(store.getBucket()));
                imageItem.put("width", image.width);
                imageItem.put("height", image.height);
                imageItems.add(imageItem);
            }
        }
        body.put("item_images", imageItems);

        HttpClient.postJson(this, "https://api.shop.example/refund/commit", null, body, new CommitCallback(this));
    }

}
