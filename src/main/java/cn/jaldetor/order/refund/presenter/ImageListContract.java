/*
 * Shared image-list operations, used by both refund form and refund progress presenters.
 */
package cn.jaldetor.order.refund.presenter;

import cn.jaldetor.order.refund.bean.ItemImage;

import java.util.List;

public interface ImageListContract {
    void adjustAddButton(List<ItemImage> images);
    void refreshView();
    List<ItemImage> getImages();
}
