/*
 * Builds a screen root in code: a vertical LinearLayout with a TitleBar at the height from the
 * title_bar_height dimension on top, and an inflated content layout filling the rest. The
 * constructor creates the container first because both the title bar and the content are added to
 * it. Adding the title bar before the content keeps it above. The caller gets the root from
 * getContainer and can reach or hide the bar.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jaldetor.application.R;
import cn.jaldetor.home.view.TitleBar;

public class TitleBarContainer {
    private Context context;
    private LinearLayout container;
    private TitleBar titleBar;
    private View contentView;
    private LayoutInflater inflater;

    public TitleBarContainer(Context context, int layoutId){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initContainer();
        initTitleBar();
        addContentLayout(layoutId);
    }

    private void initTitleBar(){
        titleBar = new TitleBar(context);
        float titleBarHeight = context.getResources().getDimension(R.dimen.title_bar_height);
        LinearLayout.LayoutParams titleBarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) titleBarHeight);
        titleBar.setLayoutParams(titleBarLayoutParams);
        container.addView(titleBar);
    }

    private void addContentLayout(int layoutId){
        // A layoutId of zero or less skips the content, leaving only the title bar in the
        // container.
        if(layoutId>0){
            // The layout is inflated without a parent, so its root's own layout params are not
            // applied, and the next lines set MATCH_PARENT in both directions.
            contentView = inflater.inflate(layoutId, null);
            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(contentLayoutParams);
            container.addView(contentView);
        }
    }

    private void initContainer(){
        container = new LinearLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);
        // The root fits system windows, so the platform can pad it to keep the title bar clear of
        // the system bars.
        container.setFitsSystemWindows(true);
    }

    public TitleBar getTitleBar(){
        return titleBar;
    }

    public View getContainer(){
        return container;
    }

    public void setTitleBarVisibility(int visibility){
        titleBar.setVisibility(visibility);
    }
}
