/*
 * Callbacks from the address edit presenter to its screen. There is a start, failed and success
 * call for add, update, delete and region loading, and the load calls are flagged by whether the
 * data came from cache.
 */
package cn.jaldetor.mine.address.view;

import cn.jaldetor.mine.address.bean.UserAddress;

/**
 * 编辑地址页面: add, update, delete and the region data for the picker
 */
public interface AddressEditView {

    void onAddStart();

    void onAddFailed(String msg);

    void onAddSuccess(UserAddress address);

    void onUpdateStart();

    void onUpdateFailed();

    void onUpdateSuccess(UserAddress address);

    void onDeleteStart();

    void onDeleteFailed();

    void onDeleteSuccess();

    void onLoadStart(boolean fromCache);

    void onLoadFailed(boolean fromCache);

    void onLoadSuccess(boolean fromCache);
}
