/*
 * Backs the address suggestion screen. Search history lives in the local store behind CartStore.
 * loadHistory reads up to five records ordered by sq_id into a SuggestionState and prunes the
 * store, saveAddress adds one record, and clearHistory wipes them all. search records the keyword
 * before requesting suggestions, so SearchCallback can drop replies for superseded queries through
 * isSameKeyword.
 */
package cn.jaldetor.mine.address.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.manager.AddressRequests;
import cn.jaldetor.manager.CartStore;
import cn.jaldetor.mine.address.bean.TencentSuggestionAddress;
import cn.jaldetor.mine.address.d.SuggestionState;
import cn.jaldetor.mine.address.view.AddressRefreshView;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class SuggestionPresenter {

    /**
     * Number of history records loaded for display.
     */
    private final int historySize = 5;

    /**
     * Stored record count at which trimHistory starts deleting.
     */
    private final int historyLimit = 30;

    private final String tag = getClass().getSimpleName();

    AddressRefreshView view;

    SuggestionState state;

    public SuggestionPresenter(AddressRefreshView view) {
        this.view = view;
        state = new SuggestionState();
    }

    public void loadHistory() {
        // Counted before loading, so trimming is judged on the full stored total rather than on
        // the at most five records loaded.
        long count = CartStore.count(TencentSuggestionAddress.class);
        List<TencentSuggestionAddress> suggestions = CartStore.findAll(TencentSuggestionAddress.class, historySize, 0, "sq_id", true);
        state.setSuggestions(suggestions);
        // The refresh flag is true exactly when no history was loaded.
        view.setRefreshing(CollectionUtils.isEmpty(suggestions));

        trimHistory(count, suggestions);

        AppLogger.logWarning(tag, "搜索历史地址 " +"总数 "+getSuggestions().size());
    }

    // once the stored history reaches the limit, drop every record older than the ones just loaded
    private void trimHistory(long count, List<TencentSuggestionAddress> suggestions) {
        if (count >= historyLimit) {
            // Example: with 30 stored rows and the last loaded record at sq_id 26, every row with
            // sq_id below 26 is deleted.
            TencentSuggestionAddress last = suggestions.get(suggestions.size() - 1);
            WhereBuilder where = WhereBuilder.b();
            where.and("sq_id", "<", last.sq_id);
            CartStore.delete(TencentSuggestionAddress.class, where);
            AppLogger.logWarning(tag, "当前记录总数 ： "+count);
        }
    }

    public void saveAddress(TencentSuggestionAddress address) {
        address.splitLocation();
        CartStore.save(address);
    }

    public void clearHistory() {
        // Deletes both the stored rows and the in-memory list, then lets the view refresh.
        CartStore.deleteAll(TencentSuggestionAddress.class);
        state.clearSuggestions();
        view.onRefresh();
        AppLogger.logWarning(tag, "清除历史记录");

    }

    public void search(String city, String query) {
        // Set before the empty check, so an empty query also makes pending replies for earlier
        // keywords stale.
        state.setKeyword(query);
        if (TextUtils.isEmpty(query)) {
            state.clearSuggestions();
            view.showEmpty();
        } else {
            AppLogger.logWarning(tag, "搜索关键字 ： " + query);
            AddressRequests.searchSuggestion(this, city, query,
                    new SearchCallback(this));

        }
    }

    /**
     * True when both keywords are the same non-empty text, or both are empty or null. For example,
     * a null stored keyword matches "", while "ab" does not match "abc".
     */
    boolean isSameKeyword(String keyword) {
        return (!TextUtils.isEmpty(state.getKeyword()) && state.getKeyword().equals(keyword))
                || (TextUtils.isEmpty(state.getKeyword()) && TextUtils.isEmpty(keyword));
    }

    public void openAddress(Context context, String address) {
        AnalyticsEvents.trackChooseAddressHistory(context, address);
    }

    public void openResult(Context context, String result) {
        // Reports the keyword current at the time of the tap, along with the chosen result.
        String keyword = state.getKeyword();
        AnalyticsEvents.trackAddressSearch(context, keyword, result);
    }

    public List<TencentSuggestionAddress> getSuggestions() {
        return state.getSuggestions();
    }

    public void cancelRequests() {
        HttpClient.cancel(this);
    }


}
