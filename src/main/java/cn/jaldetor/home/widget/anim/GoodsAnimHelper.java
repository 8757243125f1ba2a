/*
 * Flies a round copy of a tapped goods icon from the icon to the cart view, then pulses the cart
 * count view. The constructor reads the cart's window position once and builds the pulse. Each
 * setAnim measures the icon and overlays a same-sized copy on the activity's decor view at the
 * icon's spot. It then starts a shrink together with separate X and Y translations.
 * GoodsAnimationListener hides the copy, removes it later, pulses the count view and notifies the
 * OnEndAnimListener.
 */
package cn.jaldetor.home.widget.anim;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jaldetor.support.RoundedImageView;

/**
 * 商品动画类Helper
 */

public class GoodsAnimHelper {

    private final String TAG=getClass().getSimpleName();

    /**
     * 动画持续时间
     */
    private int ANIM_DURATION=900;

    private OnEndAnimListener mEndAnimListener;
    private View mVShoppingCart,mVShoppingCartCounts;
    ViewGroup mRootView;

    private int shoppingCartCenterX;

    private int [] endLocation;

    private Animation mShoppingCartCountsScaleAnim;

    private boolean isInit;

    private int REMOVE_UNUSED_ANIM_VIEW_OFF_SET=200;

    public GoodsAnimHelper(View vShoppingCart, View vShoppingCartCounts) {

        // If either view is null, isInit stays false and setAnim does nothing.
        if(vShoppingCart==null||vShoppingCartCounts==null){

            return;
        }

        mVShoppingCart=vShoppingCart;
        mVShoppingCartCounts =vShoppingCartCounts;

        endLocation =new int[2];
        // Read only at construction, so the cart must already be laid out, and a later move of the
        // cart is not followed.
        mVShoppingCart.getLocationInWindow(endLocation);
        shoppingCartCenterX=mVShoppingCart.getWidth()/2;

        mShoppingCartCountsScaleAnim=new ScaleAnimation(1.0f,1.2f,1.0f,1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mShoppingCartCountsScaleAnim.setDuration(300);

        isInit=true;
    }

    /**
     * 设置结束动画监听
     * @param listener
     */
    public void setOnEndAnimListener(OnEndAnimListener listener){

        mEndAnimListener=listener;
    }

    /**
     * 设置动画
     *
     * @param activity      页面Activity
     * @param ivGoodsIcon   点击事件触发的 商品图标
     */
    public void setAnim(Activity activity,ImageView ivGoodsIcon){

        if (ivGoodsIcon != null && isInit) {

            // Measured on every call, so each icon starts from its own place.
            int tViewSize=ivGoodsIcon.getWidth();
            int bViewSize=ivGoodsIcon.getHeight();
            int[] goodsLocation =new int[2];
            ivGoodsIcon.getLocationInWindow(goodsLocation);

            RoundedImageView addToShoppingCartAnimView= createAnimView(activity, ivGoodsIcon.getDrawable());

            ViewGroup animLayout= createAnimLayout(activity);

            addViewToAnimLayout(animLayout,addToShoppingCartAnimView,goodsLocation,tViewSize,bViewSize);

            // The offsets carry the copy's center to the cart's horizontal center on its top edge.
            // An icon at (40, 600) sized 100×100 and a cart at (300, 1200) 80 wide give tX = 300 −
            // 40 − 50 + 40 = 250 and tY = 1200 − 600 − 50 = 550. The center moves from (90, 650)
            // to (340, 1200).
            addToShoppingCartAnimView.startAnimation(createAnimations(addToShoppingCartAnimView,endLocation[0]-goodsLocation[0]-tViewSize/2+shoppingCartCenterX,endLocation[1]-goodsLocation[1]-bViewSize/2));
        }
    }

    /**
     * 创建执行动画的圆形view
     *
     * @param activity 执行动画的activity.
     * @param drawable 商品图标.
     */
    private RoundedImageView createAnimView(Activity activity,Drawable drawable) {

        RoundedImageView animView = new RoundedImageView(activity);
        animView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        animView.setImageDrawable(drawable);
        animView.setOval(true);

        return animView;
    }

    /**
     * 创建动画
     *
     * @param view 执行动画的view.
     * @param tX   X方向位移
     * @param tY   Y方向位移
     * @return AnimationSet
     */
    private AnimationSet createAnimations(final View view, int tX, int tY) {

        // Shrinks to 5% about the view's own center while it moves.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.05f, 1.0f, 0.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(ANIM_DURATION);
        scale.setFillAfter(true);

        TranslateAnimation translateX = new TranslateAnimation(0, tX, 0, 0);
        // Linear X paired with accelerating Y bends the path into a downward curve.
        translateX.setInterpolator(new LinearInterpolator());
        translateX.setRepeatCount(0);
        translateX.setFillAfter(true);

        TranslateAnimation translateY = new TranslateAnimation(0, 0, 0, tY);
        translateY.setInterpolator(new AccelerateInterpolator());
        translateY.setRepeatCount(0);
        translateY.setFillAfter(true);

        // false keeps each child's interpolator, and the set's duration is passed to all three
        // children.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(translateX);
        animationSet.addAnimation(translateY);
        animationSet.setDuration(ANIM_DURATION);

        animationSet.setAnimationListener(new GoodsAnimationListener(view));

        return animationSet;
    }

    /**
     * 创建动画的框架
     *
     * @param activity 执行动画的activity.
     */
    private ViewGroup createAnimLayout(Activity activity) {

        // Cached from the first activity passed in.
        if (mRootView == null) {
            mRootView = (ViewGroup) activity.getWindow().getDecorView();
        }
        return mRootView;
    }

    /**
     * 添加动画view到创建的动画布局中
     *
     * @param view 执行动画的view.
     */
    private void addViewToAnimLayout(ViewGroup animLayout, View view, int[] location, int tViewSize,int bViewSize) {

        // Sized like the icon and placed by left and top margins at its window coordinates, so the
        // copy starts on top of the icon.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tViewSize, bViewSize);

        lp.leftMargin = location[0];
        lp.topMargin = location[1];

        view.setLayoutParams(lp);

        animLayout.addView(view);
    }

    /**
     * One instance per flight holds that flight's copy, so overlapping flights each remove their
     * own view.
     */
    class GoodsAnimationListener implements Animation.AnimationListener{

        public View mAnimLayout;

        public GoodsAnimationListener(View view){

            mAnimLayout=view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Hidden at once; removal is posted 200 ms later so the root's children are not
            // changed inside the animation callback.
            mAnimLayout.setVisibility(View.GONE);

            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRootView != null) {
                        mRootView.removeView(mAnimLayout);
                    }
                }
            },REMOVE_UNUSED_ANIM_VIEW_OFF_SET);

            if(mVShoppingCartCounts !=null){

                // Clearing first restarts the pulse if an earlier one is still running.
                mVShoppingCartCounts.clearAnimation();
                mVShoppingCartCounts.startAnimation(mShoppingCartCountsScaleAnim);
            }

            if(mEndAnimListener!=null){

                mEndAnimListener.onEndAnim();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Notified once per finished flight, after cleanup is scheduled and the pulse has started.
     */
    public interface OnEndAnimListener{

        void onEndAnim();
    }
}
