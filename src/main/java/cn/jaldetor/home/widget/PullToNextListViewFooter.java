/*
 * Footer for the pull-to-next list that shows a hint or a progress bar for each of its three
 * states. The bottom margin of its inner content view stands for the current pull distance, which
 * the list reads and writes. Collapsing sets that content view's height to zero, and expanding
 * restores wrap content.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;

public class PullToNextListViewFooter extends LinearLayout {
    public final static int READY = 0;
    public final static int READY_TO_LOAD = 1;
    public final static int LOADING = 2;

    private View contentView;
    private View progressBar;
    private TextView hintText;
    /**
     * Starts as READY, so isReadyToLoad is false until the list sets READY_TO_LOAD.
     */
    private int state = READY;

    private Context context;

    public PullToNextListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Both indicators are hidden first so that only the one for the new state is shown afterwards.
     * READY and any unknown value show the normal hint, READY_TO_LOAD shows the release hint, and
     * LOADING shows only the progress bar.
     */
    public void setState(int state) {
        this.state = state;
        hintText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        if (state == READY_TO_LOAD) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.ptn_list_view_footer_hint_ready);
        } else if (state == LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.ptn_list_view_footer_hint_normal);
        }
    }

    public boolean isReadyToLoad() {
        return state == READY_TO_LOAD;
    }

    public int getBottomMargin() {
        // The cast requires the content view's params to be LinearLayout params; params of any
        // other parent type would throw here and in the setters.
        return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored and leave the current margin unchanged, so the margin never
        // goes below zero.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public void collapse() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void expand() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    private void initView(Context context) {
        this.context = context;
        // The view is inflated against this footer for its layout params but not attached, and
        // addView attaches it on the next line.
        RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(
                this.context).inflate(R.layout.ptn_list_view_footer,
                this,
                false);
        addView(moreView);

        contentView = moreView.findViewById(R.id.rl_ptn_footer_content);
        progressBar = moreView.findViewById(R.id.pb_ptn_footer);
        hintText = (TextView) moreView.findViewById(R.id.tv_ptn_footer_hint);
    }
}
