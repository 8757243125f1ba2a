/*
 * Receives suggestion replies for SuggestionPresenter.search and applies them to the presenter's
 * state and view only when the reply's query still matches the current keyword.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.manager.AddressRequests;
import cn.jaldetor.mine.address.bean.TencentSuggestionAddress;

import java.util.List;

class SearchCallback implements AddressRequests.SuggestionListener {

    final SuggestionPresenter presenter;

    SearchCallback(SuggestionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure() {
        // Failures skip the keyword check and just hide the empty view.
        presenter.view.hideEmpty();
    }

    @Override
    public void onSuccess(String query, List<TencentSuggestionAddress> list) {
        // ignore results of a keyword that is no longer current
        if (presenter.isSameKeyword(query)) {
            presenter.state.setSuggestions(list);
            presenter.view.onLocateStart();
        }
    }

    @Override
    public void onEmptyResult(String query) {
        // A stale empty reply is dropped too, so it cannot clear the suggestions of a newer query.
        if (presenter.isSameKeyword(query)) {
            presenter.state.clearSuggestions();
            presenter.view.onLocateStop();
        }
    }
}
