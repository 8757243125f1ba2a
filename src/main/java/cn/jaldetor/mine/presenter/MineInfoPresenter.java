/*
 * Requests the user's info over HTTP and keeps the result in its own MineInfoStore.
 * UserInfoCallback writes to that store and to the view through package-visible fields.
 * getMineInfo returns an empty MineInfo until a load succeeds.
 */
package cn.jaldetor.mine.presenter;

import cn.jaldetor.mine.model.MineInfoStore;
import cn.jaldetor.mine.bean.MineInfo;
import cn.jaldetor.mine.view.MineView;
import cn.jaldetor.network.HttpClient;

public class MineInfoPresenter {
    final String tag = getClass().getSimpleName();

    MineView view;
    MineInfoStore store;

    public MineInfoPresenter(MineView view) {
        this.view = view;
        store = new MineInfoStore();
    }

    public void loadUserInfo() {
        HttpClient.request(this, "http://api.example/v1/customer/userinfo/", null, new UserInfoCallback(this));
    }

    public MineInfo getMineInfo() {
        return store.getMineInfo();
    }
}
