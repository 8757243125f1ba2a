/*
 * Share-dialog listener tied to the detail activity; both the share-target and cancel callbacks
 * return without acting.
 */
package cn.jaldetor.hotsale.view;

import cn.jaldetor.support.dialog.ShareDialog;

class DialogCallback implements ShareDialog.ShareListener {
    final HotSaleDetailActivity activity;

    DialogCallback(HotSaleDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onShareTo(int p) {
    }

    @Override
    public void onCancel() {
    }
}
