/*
 * Requests one page of invite history and hands the result to an InvitedHistoryCallback through
 * InvitedHistoryHandler, which also stores the last parsed page here for getHistory.
 */
package cn.jaldetor.vip.api;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.vip.bean.InvitedHistory;

import java.util.HashMap;
import java.util.Map;

public class InvitedHistoryPresenter {

    private String tag = getClass().getSimpleName();
    /**
     * Package-private so the handler in this package can call it.
     */
    InvitedHistoryCallback callback;
    InvitedHistory history;

    public InvitedHistoryPresenter(InvitedHistoryCallback callback){
        this.callback = callback;
    }

    public void loadHistory(int page){
        Map<String, String> params = new HashMap<String, String>();
        // The page number is sent as a string parameter; each response overwrites history, so it
        // holds the latest page that arrived.
        params.put("page", String.valueOf(page));
        HttpClient.request(tag, "https://vip-api.example/web20/user/memberShip/invited_history.do", params, new InvitedHistoryHandler(this));
    }

    public InvitedHistory getHistory() {
        return history;
    }


    public interface InvitedHistoryCallback {
        void onHistoryLoaded(InvitedHistory history);
        void onLoadFailed(String message);
    }
}
