/*
 * In-memory state of one refund form: the image list, upload tokens indexed by file name, the
 * loaded form with its attaches indexed by name, the order ids and the upload bucket. Getters
 * return the live collections, so adjustAddButton and ImageUploadTask edit the stored image list
 * directly.
 */
package cn.jaldetor.order.refund.store;

import cn.jaldetor.order.refund.bean.FillOutRefundForm;
import cn.jaldetor.order.refund.bean.ImageToken;
import cn.jaldetor.order.refund.bean.ItemImage;
import cn.jaldetor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundFormStore {

    private List<ItemImage> images;
    private List<ImageToken> tokens;

    private FillOutRefundForm form;

    private Map<String, FillOutRefundForm.Attach> attachMap;
    private List<String> attachNames;
    private String orderId; // 所有退款的订单的id
    private String orderItemId; // 所有退款的订单的itemId

    private Map<String, ImageToken> tokenMap;
    private String bucket;

    public RefundFormStore() {
        images = new ArrayList<>();
        tokens = new ArrayList<>();

        // The list starts with only the add-button entry, so the form first shows just the button.
        images.add(new ItemImage(true));

        attachMap = new HashMap<>();
        attachNames = new ArrayList<>();

        tokenMap = new HashMap<>();
    }

    public List<ItemImage> getImages() {
        return images;
    }

    public List<ImageToken> getTokens() {
        return tokens;
    }

    /**
     * Rebuilds the lookup map along with the list. A later token with the same filename overwrites
     * an earlier one in the map.
     */
    public void setTokens(List<ImageToken> tokens) {
        this.tokens = tokens;
        tokenMap.clear();
        for (ImageToken token : tokens) {
            tokenMap.put(token.filename, token);
        }
    }

    public ImageToken getToken(String filename) {
        return tokenMap.get(filename);
    }

    public FillOutRefundForm getForm() {
        return form;
    }

    /**
     * form must be non-null. Attaches are indexed by name in list order; with duplicate names, the
     * map keeps the last attach while attachNames lists the name twice.
     */
    public void setForm(FillOutRefundForm form) {
        this.form = form;
        attachMap.clear();
        attachNames.clear();
        List<FillOutRefundForm.Attach> attachList = form.attach;
        if (!CollectionUtils.isEmpty(attachList)) {
            for (FillOutRefundForm.Attach item : attachList) {
                attachMap.put(item.name, item);
                attachNames.add(item.name);
            }
        }
    }

    public FillOutRefundForm.Attach getAttach(String name) {
        return attachMap.get(name);
    }

    public List<String> getAttachNames() {
        return attachNames;
    }

    /**
     * Returns null when the attach or its items are missing. An index outside items makes List.get
     * throw.
     */
    public FillOutRefundForm.Item getAttachItem(String attachName, int index) {
        FillOutRefundForm.Attach attach = getAttach(attachName);
        if (attach != null) {
            if (attach.items != null) {
                return attach.items.get(index);
            }
        }
        return null;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public FillOutRefundForm.RefundPayment getRefundPayment() {
        // Dereferences form, so setForm must have been called first.
        return form.refund_payment;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
