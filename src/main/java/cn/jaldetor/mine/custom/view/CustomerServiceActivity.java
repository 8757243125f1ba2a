/*
 * Customer-service screen that shows an expandable FAQ list and a button that opens the online
 * service page. onCreate sets the layout, binds the views, then builds the presenter and starts
 * the load. When data arrives, the listener fills questions and attaches an adapter to
 * questionListView. toQuestionInfos turns each response item into a question that holds a
 * single-element answer list.
 */
package cn.jaldetor.mine.custom.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.mine.custom.bean.FAQGetDataResItem;
import cn.jaldetor.mine.custom.bean.QuestionInfo;
import cn.jaldetor.mine.custom.presenter.FaqPresenter;
import cn.jaldetor.mine.view.KefuWebViewActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服界面
 */
public class CustomerServiceActivity extends BaseFragmentActivity {
    private Button contactButton; //联系客服按钮
    /**
     * Null until the FAQ data loads; the listener writes it.
     */
    List<QuestionInfo> questions;
    ExpandableListView questionListView;


    FaqPresenter faqPresenter;
    /**
     * Built during field initialization and bound to this activity; it is handed to the presenter
     * in initFaqPresenter.
     */
    FaqPresenter.FaqView faqView = new CustomerServiceViewListener(this);

    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service);
        initViews();
        // Runs after initViews, because the load result is bound into questionListView, which must
        // already be looked up.
        initFaqPresenter();
    }

    private void initFaqPresenter() {
        faqPresenter = new FaqPresenter(faqView);
        faqPresenter.loadFaq();
    }

    /**
     * A null input yields an empty list, which leaves the adapter with no groups. For example, two
     * items become two QuestionInfo objects, each with an answer list of size 1, so each group
     * shows exactly one child.
     */
    List<QuestionInfo> toQuestionInfos(List<FAQGetDataResItem> faqGetDataResItemList){
        List<QuestionInfo> questionInfos = new ArrayList<>();
        if (faqGetDataResItemList != null){
            for (FAQGetDataResItem data : faqGetDataResItemList){
                QuestionInfo questionInfo = new QuestionInfo();
                questionInfo.setQuestion(data.getQuestion());
                List<String> answer = new ArrayList<>();
                answer.add(data.getAnswer());
                questionInfo.setAnswer(answer);
                // The adapter picks its arrow image from the list's expanded state, not from this
                // flag.
                questionInfo.setIsShow(false);
                questionInfos.add(questionInfo);
            }
        }
        return questionInfos;
    }

    /**
     * 初始化界面元件
     */
    private void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setCenterTxt(getString(R.string.customer_service_help));

        questionListView = (ExpandableListView) findViewById(R.id.elv_question);
        contactButton = (Button) findViewById(R.id.bt_jump_wexin);
        // The activity is the click listener, and onClick dispatches on the view id.
        contactButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles its clicks first; then this screen's ids are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_jump_wexin:
                KefuWebViewActivity.start(this, "在线客服", BuyLimitChecker.getKefuUrl());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
