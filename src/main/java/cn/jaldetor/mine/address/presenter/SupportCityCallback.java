/*
 * Handles the reply to the supported-city request and reports back through the presenter's view. A
 * body that parses to a non-empty list is stored with presenter.setCities, followed by
 * onCityLoadStart. A parse exception, an empty or null list, an error code or a network failure
 * each log under the presenter's tag and end with onCityLoadEnd. Each override runs the superclass
 * handler first.
 */
package cn.jaldetor.mine.address.presenter;

import cn.jaldetor.mine.address.bean.SupportCity;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.parser.SupportCityParser;

import java.util.List;

import okhttp3.Request;

class SupportCityCallback extends JaldeTorRequestCallback {
    /**
     * The presenter's tag and view fields are package-private and are read directly, so this
     * callback has to stay in the presenter's package.
     */
    final SupportCityPresenter presenter;
    SupportCityCallback(SupportCityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String rs) {
        super.onSuccess(rs);
        SupportCityParser parser = new SupportCityParser();
        List<SupportCity> cities;
        try {
            cities = parser.parseCities(rs);
        } catch (Exception e) {
            e.printStackTrace();
            // Once the parse fails the method returns here, so setCities never receives a partial
            // or null list.
            AppLogger.logWarning(presenter.tag, "request support cities parse error");
            AppLogger.logException(presenter.tag, e);
            presenter.view.onCityLoadEnd();
            return;
        }
        // The null-or-empty check sends an empty reply down the same end-of-load path as a
        // failure, leaving the stored cities unchanged.
        if(!CollectionUtils.isEmpty(cities)) {
            presenter.setCities(cities);
            presenter.view.onCityLoadStart();
        } else {
            AppLogger.logWarning(presenter.tag, "request support cities empty");
            presenter.view.onCityLoadEnd();
        }
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        AppLogger.logWarning(presenter.tag, "request support cities code Error : " + code);
        presenter.view.onCityLoadEnd();
    }

    @Override
    public void onFailure(Request t, Exception e) {
        super.onFailure(t, e);
        AppLogger.logWarning(presenter.tag, "request support cities net error");
        AppLogger.logException(presenter.tag, e);
        presenter.view.onCityLoadEnd();
    }
}
