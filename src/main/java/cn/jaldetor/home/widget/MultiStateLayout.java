/*
 * A FrameLayout whose own children are the content and whose error, empty, loading, not-logged-in
 * and custom views are added lazily as overlays and switched by visibility. Each state view is
 * inflated the first time its state is shown, from a resource id set by attribute or setter or
 * from a built-in layout. It is then appended as the last child and reused afterwards.
 * setViewState records the state and calls updateView only when the state changes.
 * onAttachedToWindow calls updateView again. Button clicks in the state views are handled by
 * MultiState*ClickListener objects that are given this layout. The refresh, login and add
 * listeners are kept in package-visible fields.
 */
package cn.jaldetor.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.util.log.AppLogger;

public class MultiStateLayout extends FrameLayout {

    // 当前显示的View
    private int viewState = 0;
    private LayoutInflater inflater;

    private View loadingView;

    private View errorView;
    private ImageView errorIcon;
    private TextView errorTipText, refreshButton;

    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyNoticeText;

    private View notLoginView;
    private TextView loginButton;

    private View customView;

    /**
     * -1 means no resource was given: the loading, empty and error states fall back to built-in
     * layouts, and the custom state adds no view. The checks below use > -1.
     */
    private int loadingResId = -1;
    private int emptyResId = -1;
    private int customResId = -1;
    private int emptyIconResId = -1;

    //空View中文字属性
    private String emptyText;

    //错误提示相关资源
    private int errorResId = -1;
    /**
     * Icon shown in the error view whenever the error state is shown. A value of 0 makes it
     * INVISIBLE, so it still takes up its space.
     */
    private int errorIconResId = R.drawable.wifi;
    private String errorText;
    private String refreshText;

    private OnCustomViewShowListener customViewListener;

    //设置刷新点击回调
    public void setOnRefreshListener(OnRefreshListener listener) {
        // This class never calls the listener itself. The refresh button's click handler receives
        // this layout instead.
        this.refreshListener = listener;
    }

    //刷新接口
    public interface OnRefreshListener {
        void onRefresh();
    }

    //刷新监听回调
    OnRefreshListener refreshListener;

    //登录监听回调
    OnLoginListener loginListener;
    public void setOnLoginListener(OnLoginListener listener) {
        this.loginListener = listener;
    }

    public interface OnLoginListener {
        void onLogin();
    }

    //添加数据回调
    OnAddListener addListener;
    public void setOnAddListener(OnAddListener listener) {
        this.addListener = listener;
    }

    public interface OnAddListener {
        void ensureProgressDialog();
    }

    public interface OnCustomViewShowListener {
        void onCustomViewShow(View view);
    }

    public MultiStateLayout(Context context) {
        this(context, null);
    }

    public MultiStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public MultiStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        inflater = LayoutInflater.from(getContext());

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStateLayout);
        // -1 means none.
        loadingResId = a.getResourceId(R.styleable.MultiStateLayout_msl_loadingLayout, -1);

        emptyResId = a.getResourceId(R.styleable.MultiStateLayout_msl_emptyLayout, -1);
        // getNonResourceString returns null when the attribute is a reference such as @string/…,
        // so only a literal XML string reaches emptyText.
        emptyText = a.getNonResourceString(R.styleable.MultiStateLayout_msl_emptyText);
        emptyIconResId = a.getResourceId(R.styleable.MultiStateLayout_msl_emptyIcon, -1);

        errorResId = a.getResourceId(R.styleable.MultiStateLayout_msl_errorLayout, -1);

        //State
        switch (a.getInt(R.styleable.MultiStateLayout_msl_viewState, VIEW_STATE_CONTENT)) {
            // Attribute values 0–4 map to the constant with the same number. Any other value
            // leaves viewState at 0 (content). The custom state cannot be chosen from XML.
            case 0:
                viewState = VIEW_STATE_CONTENT;
                break;
            case 1:
                viewState = VIEW_STATE_ERROR;
                break;
            case 2:
                viewState = VIEW_STATE_EMPTY;
                break;
            case 3:
                viewState = VIEW_STATE_LOADING;
                break;
            case 4:
                viewState = VIEW_STATE_NOT_LOGIN;
                break;
        }

        // viewState already equals the new value, so this call changes nothing. The state read
        // from XML is first applied in onAttachedToWindow.
        setViewState(viewState);

        a.recycle();
    }

    /**
     * Only takes effect before the error view is first inflated. After that the existing view is
     * reused.
     */
    public void setErrorViewResId(int resId) {
        errorResId = resId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applying the state here rather than in the constructor means overlays are added after
        // the children declared in XML, so they are drawn on top of them. It also re-runs the
        // current state's branch on each attach, which includes calling the custom view listener.
        updateView();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Always appends (index -1), so each overlay is drawn above the content and above any
        // earlier children.
        super.addView(child, -1, params);
    }

    /**
     * Values 0–4 must match the msl_viewState attribute numbers handled in initAttrs. CUSTOM (5)
     * can only be reached through showCustomView.
     */
    private static final int VIEW_STATE_CONTENT = 0;
    private static final int VIEW_STATE_ERROR = 1;
    private static final int VIEW_STATE_EMPTY = 2;
    private static final int VIEW_STATE_LOADING = 3;
    private static final int VIEW_STATE_NOT_LOGIN = 4;
    private static final int VIEW_STATE_CUSTOM = 5;

    public void setViewState(int state) {
        AppLogger.logInfo("MultiStateLayout", "setViewState..currState:" + viewState + ", setState:" + state);
        // Repeated calls with the same state are ignored. No view is re-shown, and in the custom
        // state the listener is not called again.
        if (state != viewState) {
            viewState = state;
            updateView();
        }
    }

    private void updateView() {
        // Each branch makes one state view visible and hides the other state views that exist,
        // skipping any that have not been inflated yet. The content state only hides overlays and
        // never changes this layout's own children, which also stay underneath while other states
        // are shown.
        switch (viewState) {
            case VIEW_STATE_CONTENT:
                if (null != loadingView) {
                    loadingView.setVisibility(GONE);
                }
                if (null != errorView) {
                    errorView.setVisibility(GONE);
                }
                if (null != emptyView) {
                    emptyView.setVisibility(GONE);
                }

                if (null != notLoginView) {
                    notLoginView.setVisibility(GONE);
                }

                if (null != customView) {
                    customView.setVisibility(GONE);
                }
                break;

            case VIEW_STATE_ERROR:
                AppLogger.logInfo("MultiStateLayout","setView VIEW_STATE_ERROR  errorView:" + errorView+",errorViewResId:"+errorResId);
                // Inflating with a parent but attachToRoot false gives the view layout params
                // suited to this FrameLayout. Those params are then passed to addView.
                if (null == errorView) {
                    // In a custom error layout every child view is optional, and a refresh button
                    // that is found uses MultiStateActionClickListener. The built-in layout
                    // assumes tv_refresh exists and uses MultiStateReloadClickListener instead.
                    if (errorResId > -1) {
                        errorView = inflater.inflate(errorResId, this, false);
                        errorIcon = (ImageView)errorView.findViewById(R.id.net_icon);
                        errorTipText = (TextView)errorView.findViewById(R.id.net_tip);
                        refreshButton = (TextView)errorView.findViewById(R.id.tv_refresh);
                        if (null != refreshButton) {
                            refreshButton.setOnClickListener(new MultiStateActionClickListener(this));
                        }
                    } else {
                        errorView = inflater.inflate(R.layout.layout_loading_page_error, this, false);
                        refreshButton = (TextView)errorView.findViewById(R.id.tv_refresh);
                        errorIcon = (ImageView)errorView.findViewById(R.id.net_icon);
                        errorTipText = (TextView)errorView.findViewById(R.id.net_tip);
                        refreshButton.setOnClickListener(new MultiStateReloadClickListener(this));
                    }

                    addView(errorView, errorView.getLayoutParams());
                }

               if (errorIconResId != 0) { //0 表示不显示ICON
                    if (null != errorIcon) {
                        errorIcon.setVisibility(VISIBLE);
                        errorIcon.setImageResource(errorIconResId);
                    }
               } else {
                   if (null != errorIcon) {
                       errorIcon.setVisibility(INVISIBLE);
                   }
               }


                // Texts are replaced only when both strings are non-empty and both views exist.
                // Otherwise the layout's own texts stay.
                if (!TextUtils.isEmpty(errorText) && !TextUtils.isEmpty(refreshText) && null != errorTipText && null != refreshButton) {
                    errorTipText.setText(errorText);
                    refreshButton.setText(refreshText);
                }

                errorView.setVisibility(VISIBLE);

                if (null != loadingView) {
                    loadingView.setVisibility(GONE);
                }
                if (null != emptyView) {
                    emptyView.setVisibility(GONE);
                }
                if (null != notLoginView) {
                    notLoginView.setVisibility(GONE);
                }
                if (null != customView) {
                    customView.setVisibility(GONE);
                }
                break;

            case VIEW_STATE_EMPTY:
                if (null == emptyView) {
                    // A custom empty layout only gets its tv_add view wired to
                    // MultiStateRetryClickListener. emptyText and the empty icon apply only to the
                    // built-in layout.
                    if (emptyResId  > -1) {
                        emptyView = inflater.inflate(emptyResId, this, false);
                        View tvAdd = emptyView.findViewById(R.id.tv_add);
                        if (tvAdd != null) {
                            tvAdd.setOnClickListener(new MultiStateRetryClickListener(this));
                        }
                    } else {
                        emptyView = inflater.inflate(R.layout.layout_loading_page_empty, this, false);

                        // The icon is set as the view's background rather than its image, and only
                        // when an msl_emptyIcon resource was given.
                        if (emptyIconResId > -1) {
                            emptyIcon = (ImageView)emptyView.findViewById(R.id.iv_icon);
                            emptyIcon.setBackgroundResource(emptyIconResId);
                        }
                        emptyNoticeText = (TextView)emptyView.findViewById(R.id.tv_notice);
                        // emptyText can be null here, which leaves the notice blank. It is read
                        // only at this first inflation, so later setEmptyText calls do not change
                        // it.
                        emptyNoticeText.setText(emptyText);
                    }
                    addView(emptyView, emptyView.getLayoutParams());

                }

                emptyView.setVisibility(VISIBLE);

                if (null != loadingView) {
                    loadingView.setVisibility(GONE);
                }
                if (null != errorView) {
                    errorView.setVisibility(GONE);
                }
                if (null != notLoginView) {
                    notLoginView.setVisibility(GONE);
                }
                if (null != customView) {
                    customView.setVisibility(GONE);
                }

                break;

            case VIEW_STATE_LOADING:
                if (null == loadingView) {
                    if (loadingResId > -1) {
                        loadingView = inflater.inflate(loadingResId, this, false);
                    } else {
                        loadingView = inflater.inflate(R.layout.layout_loading_page_loading, this, false);
                    }
                    addView(loadingView, loadingView.getLayoutParams());
                }

                loadingView.setVisibility(VISIBLE);

                if (null != errorView) {
                    errorView.setVisibility(GONE);
                }
                if (null != emptyView) {
                    emptyView.setVisibility(GONE);
                }
                if (null != notLoginView) {
                    notLoginView.setVisibility(GONE);
                }
                if (null != customView) {
                    customView.setVisibility(GONE);
                }

                break;

            // Unlike the other states, this one hides the others before showing its own view. Its
            // layout is always the built-in one, and the login button uses
            // MultiStateOptionClickListener.
            case VIEW_STATE_NOT_LOGIN:
                if (null != loadingView) {
                    loadingView.setVisibility(GONE);
                }
                if (null != errorView) {
                    errorView.setVisibility(GONE);
                }
                if (null != emptyView) {
                    emptyView.setVisibility(GONE);
                }
                if (null != customView) {
                    customView.setVisibility(GONE);
                }


                if (null == notLoginView) {
                    notLoginView = inflater.inflate(R.layout.layout_not_login_page_error, this, false);

                    loginButton = (TextView)notLoginView.findViewById(R.id.tv_login);

                    loginButton.setOnClickListener(new MultiStateOptionClickListener(this));

                    addView(notLoginView, notLoginView.getLayoutParams());
                }


                notLoginView.setVisibility(VISIBLE);
                break;

            // Without a custom resource id no view is added. The listener is still called, with
            // null, and the other state views are still hidden. The listener runs before the
            // custom view is made visible.
            case VIEW_STATE_CUSTOM:
                if (null == customView) {
                    if (customResId > -1) {
                        customView = inflater.inflate(customResId, this, false);
                        addView(customView, customView.getLayoutParams());
                    }
                }

                if (null != customViewListener) {
                    customViewListener.onCustomViewShow(customView);
                }

                if (null != customView) {
                    customView.setVisibility(VISIBLE);
                }

                if (null != loadingView) {
                    loadingView.setVisibility(GONE);
                }
                if (null != errorView) {
                    errorView.setVisibility(GONE);
                }

                if (null != notLoginView) {
                    notLoginView.setVisibility(GONE);
                }

                if (null != emptyView) {
                    emptyView.setVisibility(GONE);
                }
                break;
        }

    }

    /**
     * Each show method sets one state constant through setViewState, so the same-state check
     * applies to all of them.
     */
    public void showEmpty() {
        setViewState(VIEW_STATE_EMPTY);
    }

    public void showCustomView() {
        setViewState(VIEW_STATE_CUSTOM);
    }

    public void showError() {
        AppLogger.logInfo("MultiStateLayout", "showErrorView...");
        setViewState(VIEW_STATE_ERROR);
    }

    public void showContent() {
        setViewState(VIEW_STATE_CONTENT);
    }

    public void showLoading() {
        setViewState(VIEW_STATE_LOADING);
    }

    public void showNotLogin() {
        setViewState(VIEW_STATE_NOT_LOGIN);
    }

    /**
     * Like setErrorViewResId, this has no effect once the empty view has been inflated.
     */
    public void setEmptyViewResId(int resId) {
        emptyResId = resId;
    }

    public void setEmptyText(String text) { emptyText = text; }

    public void setOnCustomViewShowListener(OnCustomViewShowListener listener) {
        customViewListener = listener;
    }

    /**
     * Must be called before the custom state is first shown. After a custom view exists, a new id
     * is not used.
     */
    public void setCustomViewResId(int resId) {
        customResId = resId;
    }
}
