/*
 * Flies a round copy of a goods icon from the add-to-cart button to the cart view, then pulses the
 * cart count view. The constructor keeps the three views, reads the copy's size from a dimension
 * resource and builds the pulse. Each setAnim measures positions, adds the copy to the activity's
 * decor view at the button and starts a shrink plus an ArcAnimation. When that ends, the listener
 * hides and later removes the copy. Positions, layout params and the root view are fixed on first
 * use and reused on every later call.
 */
package cn.jaldetor.home.widget.anim;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jaldetor.application.R;
import cn.jaldetor.support.RoundedImageView;

/**
 * 加入购物车的动画
 */
public class AddGoodsAnimHelper{

    /**
     * Shared by the shrink and the arc so both finish together.
     */
    private int ANIM_DURATION=900;

    private GoodsAnimHelper.OnEndAnimListener mEndAnimListener;
    private View mBtnAddShoppingCart,mVShoppingCart;
    View mVShoppingCartCounts;
    private int animViewSize;
    private int startX;
    private int endX;
    private FrameLayout.LayoutParams lp;
    private int[] startLocation;
    private int[] endLocation;
    ViewGroup mRootView;

    private int addShoppingCartButtonCenterX,addShoppingCartButtonCenterY;
    private boolean isInit;
    Animation mShoppingCartCountsScaleAnim;
    int REMOVE_UNUSED_ANIM_VIEW_OFF_SET=200;
    /**
     * With a null button or cart view isInit stays false, so setAnim does nothing; the count view
     * alone may be null.
     */
    public AddGoodsAnimHelper(View btnAddShoppingCart,View vShoppingCart,View vShoppingCartCounts){

        if(btnAddShoppingCart==null||vShoppingCart==null){

            return;
        }

        mBtnAddShoppingCart=btnAddShoppingCart;
        mVShoppingCart=vShoppingCart;
        mVShoppingCartCounts=vShoppingCartCounts;

        animViewSize=(int)mVShoppingCart.getContext().getResources().getDimension(R.dimen.add_to_shopping_cart_view_size);

        // Grows the count view to 120% about its center; without fill-after it snaps back once the
        // 300 ms pass.
        mShoppingCartCountsScaleAnim=new ScaleAnimation(1.0f,1.2f,1.0f,1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mShoppingCartCountsScaleAnim.setDuration(300);

        isInit=true;
    }

    /**
     * 设置结束动画监听
     * @param listener
     */
    public void setOnEndAnimListener(GoodsAnimHelper.OnEndAnimListener listener){

        mEndAnimListener=listener;
    }


    /**
     * 设置动画
     *
     * @param activity      页面Activity
     * @param ivGoodsIcon   点击事件触发的 商品图标
     */
    public void setAnim(Activity activity,ImageView ivGoodsIcon){

        // The order matters: the layout params need startX and the half height from initLocations,
        // and adding the view needs mRootView from createAnimLayout.
        if (ivGoodsIcon != null && isInit) {

            initLocations();

            View addToShoppingCartAnimView= createAnimView(activity, ivGoodsIcon.getDrawable());

            createAnimLayout(activity);

            addViewToAnimLayout(addToShoppingCartAnimView);

            createAnim(addToShoppingCartAnimView);
        }
    }

    private void initLocations() {

        // Read only on the first call, so both views must be laid out by then, and later moves of
        // them are not followed.
        if(startLocation==null) {

            startLocation = new int[2];
            mBtnAddShoppingCart.getLocationInWindow(startLocation);
            addShoppingCartButtonCenterX = mBtnAddShoppingCart.getWidth() / 2;
            addShoppingCartButtonCenterY = mBtnAddShoppingCart.getHeight() / 2;
            // startX is the button's horizontal center, for example left 200 and width 120 give
            // 260, while endX is the cart's left edge.
            startX = startLocation[0]+ addShoppingCartButtonCenterX;
        }

        if(endLocation==null) {
            endLocation = new int[2];
            mVShoppingCart.getLocationInWindow(endLocation);
            endX = endLocation[0];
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
     * 创建并执行动画
     *
     * @param view 执行动画的view.
     */
    public void createAnim(final View view) {

        ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0f, 0.05f, 1.0f, 0.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(ANIM_DURATION);
        mScaleAnimation.setFillAfter(false);

        // Half the horizontal gap is the radius, so the full sweep shifts the view by endX −
        // startX; startX 260 and endX 860 give radius 300 and a shift of 600.
        ArcAnimation mArcAnimation = new ArcAnimation(view, (endX - startX) / 2);
        mArcAnimation.setDuration(ANIM_DURATION);
        mArcAnimation.setFillAfter(false);

        // false lets each child keep its own interpolator; the set's duration is passed to its
        // children.
        AnimationSet mAnimationSet = new AnimationSet(false);
        mAnimationSet.setFillAfter(false);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mArcAnimation);
        mAnimationSet.setDuration(ANIM_DURATION);

        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if(mVShoppingCartCounts!=null){

                    mVShoppingCartCounts.clearAnimation();
                    mVShoppingCartCounts.startAnimation(mShoppingCartCountsScaleAnim);
                }

                // Hidden at once, but removal is posted 200 ms later so the root's children are
                // not changed inside the animation callback.
                view.setVisibility(View.GONE);

                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRootView != null) {
                            mRootView.removeView(view);
                        }
                    }
                }, REMOVE_UNUSED_ANIM_VIEW_OFF_SET);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(mAnimationSet);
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
    private void addViewToAnimLayout(View view) {

        // Built once and shared by every copy: the left edge sits at the button's center and the
        // bottom edge sits half the button's height above the root's bottom.
        if(lp==null) {

            lp = new FrameLayout.LayoutParams(animViewSize, animViewSize);
            lp.leftMargin = startX;
            lp.bottomMargin = addShoppingCartButtonCenterY;
            lp.gravity = Gravity.BOTTOM;
        }

        view.setLayoutParams(lp);

        mRootView.addView(view);
    }
}
