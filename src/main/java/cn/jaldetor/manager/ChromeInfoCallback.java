/*
 * Handles the network response for ChromeInfo on behalf of AppAddressManager. Each outcome ends
 * either in stored location state plus postEligibleAddress, or in a call to onChromeInfoFailed.
 * Error codes, request failures, a null parse result and parse exceptions all take the no-argument
 * failure. Each override first calls super, so the base callback's handling still runs.
 */
package cn.jaldetor.manager;

import cn.jaldetor.mine.address.bean.ChromeInfo;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;

class ChromeInfoCallback extends JaldeTorRequestCallback {

    final AppAddressManager manager;

    ChromeInfoCallback(AppAddressManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        manager.onChromeInfoFailed();
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        manager.onChromeInfoFailed();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        try {
            ChromeInfo chromeInfo = JSON.parseObject(response, ChromeInfo.class);
            if (chromeInfo != null) {
                // Code 0 is the only success path. Its isChrome flag and station_code are written
                // into AppAddressManager's static state before postEligibleAddress is called.
                if (chromeInfo.code == 0) {
                    AppAddressManager.setLocationEnabled(chromeInfo.isChrome());
                    AppAddressManager.setAreaCode(chromeInfo.station_code);
                    manager.postEligibleAddress(chromeInfo.isChrome(), chromeInfo.warning_msg);

                    AppLogger.logWarning(manager.tag, "request chrome info succeed has used address " + manager.hasUsedAddress);
                } else if (chromeInfo.code == 1006 && !FormatUtils.isEmptyText(chromeInfo.msg)) {
                    manager.onChromeInfoFailed(chromeInfo.msg);
                    AppLogger.logWarning(manager.tag, "request chrome info succeed unspport address 1006 " + manager.hasUsedAddress);
                } else {
                    manager.onChromeInfoFailed("定位失败，请选择城市");
                    AppLogger.logWarning(manager.tag, "request chrome info succeed unspport address " + manager.hasUsedAddress);
                }
            } else {
                manager.onChromeInfoFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            manager.onChromeInfoFailed();
        }
    }
}
