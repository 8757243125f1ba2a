/*
 * Response handler for MainPresenter's promotion request. It parses the reply as a single banner
 * and shows it only when it has a link, while error codes, network failures and parse errors are
 * only logged.
 */
package cn.jaldetor.home.presenter;

import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;

import okhttp3.Request;

//用于解析banner（web）item实体
class PromotionCallback extends JaldeTorRequestCallback {

	final MainPresenter presenter;

	PromotionCallback(MainPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onErrorCode(int code) {
		super.onErrorCode(code);
		AppLogger.logWarning(presenter.tag, "onCodeError code " + code);
	}

	@Override
	public void onFailure(Request call, Exception e) {
		super.onFailure(call, e);
		AppLogger.logWarning(presenter.tag, "onNetError  ");
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		try {
			JaldeTorProduct.BannerEntity bannerInfo = JSON.parseObject(json, JaldeTorProduct.BannerEntity.class);
			// A banner without a link is dropped without any log.
			if (bannerInfo != null && !FormatUtils.isEmptyText(bannerInfo.getLink())) {
				presenter.view.showPromotion(bannerInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.logWarning(presenter.tag, "获取活动信息失败");
		}
	}

	/**
	 * The start and complete hooks are left empty and, unlike the other overrides here, do not
	 * call super.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void onComplete() {

	}

}
