/*
 * Header of the mine page. It switches between a logged-in view (avatar, nickname, VIP flag) and a
 * logged-out view that shows only a login button. onFinishInflate binds the four views.
 * bindUserInfo picks the state and, when logged in, loads the avatar and picks the nickname or a
 * masked phone number as the display name.
 */
package cn.jaldetor.mine.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.support.RoundedImageView;
import cn.jaldetor.util.FormatUtils;

/**
 * 我的页面布局：用户头像、昵称、登录按钮
 */
public class UserInfoLayout extends LinearLayout {

    private RoundedImageView avatarView;
    private TextView nicknameView;
    private View vipFlag;
    private View loginButton;

    public UserInfoLayout(Context context) {
        super(context);
    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundedImageView) findViewById(R.id.iv_head_image);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        vipFlag = findViewById(R.id.iv_vip_flag);
        loginButton = findViewById(R.id.btn_login);
    }

    /**
     * 绑定用户信息
     *
     * @param logined  登录状态
     * @param userInfo 用户实体对象
     */
    public void bindUserInfo(boolean logined, UserInfo userInfo) {
        // userInfo is read only when logined is true, so a logged-out call does not touch it.
        if (logined) {
            showLoggedInState();
            //初始化ImageView头像显示控件
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //加载头像
            ImageLoader.loadImageWithPlaceholder(getContext(), R.drawable.ic_default_header, userInfo.getPortrait(), avatarView);
            String nickname = userInfo.getNick_name();
            // A null or empty nickname falls back to the phone number passed through
            // FormatUtils.maskPhone.
            if (TextUtils.isEmpty(nickname)) {
                String phone = userInfo.getPhone_number();
                nickname = FormatUtils.maskPhone(phone);
                nicknameView.setText(nickname);
            } else {
                nicknameView.setText(nickname);
            }
        } else {
            // The logged-out state only changes visibility; the earlier avatar image and nickname
            // text stay in the hidden views.
            showLoggedOutState();
        }
    }

    /**
     * 设置登录按钮点击事件监听
     *
     * @param listener 点击事件监听器
     */
    public void setOnLoginClickListener(OnClickListener listener) {
        // loginButton is bound in onFinishInflate, so this must be called after inflation.
        loginButton.setOnClickListener(listener);
    }

    private void showLoggedOutState() {
        avatarView.setVisibility(GONE);
        nicknameView.setVisibility(GONE);
        vipFlag.setVisibility(GONE);
        loginButton.setVisibility(VISIBLE);
    }

    /**
     * The VIP flag is shown for every logged-in user; no UserInfo field is checked for it.
     */
    private void showLoggedInState() {
        avatarView.setVisibility(VISIBLE);
        nicknameView.setVisibility(VISIBLE);
        vipFlag.setVisibility(VISIBLE);
        loginButton.setVisibility(GONE);
    }

}
