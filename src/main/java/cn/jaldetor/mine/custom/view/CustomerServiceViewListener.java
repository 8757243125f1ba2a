/*
 * Receives FAQ results on behalf of CustomerServiceActivity. On success it converts the items and
 * stores them in the activity's questions field. It then builds a fresh adapter over that list,
 * attaches it to the question list, and expands the first group when there is one.
 */
package cn.jaldetor.mine.custom.view;

import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.mine.custom.adapter.QuestionExpandableAdapter;
import cn.jaldetor.mine.custom.bean.FAQGetDataResItem;
import cn.jaldetor.mine.custom.presenter.FaqPresenter;

import java.util.List;

class CustomerServiceViewListener implements FaqPresenter.FaqView {
    final CustomerServiceActivity activity;

    CustomerServiceViewListener(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onFaqLoaded(List<FAQGetDataResItem> faqDatas) {
        //faq数据获取成功
        activity.questions = activity.toQuestionInfos(faqDatas);
        AppLogger.logDebug(activity.tag, "onSuc mQuestionInfo:" + activity.questions);

        QuestionExpandableAdapter questionExpandableAdapter = new QuestionExpandableAdapter(activity, activity.questions);
        activity.questionListView.setAdapter(questionExpandableAdapter);
        // This guard keeps expandGroup(0) from running on an empty list, which happens when the
        // result is null or has no items.
        if (questionExpandableAdapter.getGroupCount() > 0) {
            activity.questionListView.expandGroup(0);
        }
        questionExpandableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailure() {
        //faq数据获取失败
    }
}
