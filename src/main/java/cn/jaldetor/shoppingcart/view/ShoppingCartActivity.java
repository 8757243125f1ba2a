/*
 * Standalone cart screen with its own title bar, opened through start(), that hosts a
 * ShoppingCartFragment in ll_container. On first creation it adds a new fragment with TYPE set to
 * 1, so the fragment hides its own title bar and this activity's title bar shows the title
 * instead. On recreation the fragment manager has already restored the fragment, so the activity
 * only looks it up.
 */
package cn.jaldetor.shoppingcart.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;

/**
 * 类描述：独立的购物车入口
 */
public class ShoppingCartActivity extends BaseFragmentActivity {

    private ShoppingCartFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterTxt("我的购物车");
        titleBar.setCenterVisibility(View.VISIBLE);
        if (savedInstanceState != null) {
            // Returning here matters: adding a fragment again after a restore would stack a second
            // cart fragment in the same container.
            fragment = (ShoppingCartFragment) this.getSupportFragmentManager().findFragmentById(R.id.ll_container);
            return;
        }
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

        // newInstance is static, so calling it through the still-null field does not dereference
        // the field.
        fragment = fragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 1);
        fragment.setArguments(bundle);

        fragmentTransaction.add(R.id.ll_container,fragment);
        fragmentTransaction.commit();
    }

    public static void start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,ShoppingCartActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void goBack() {
        super.goBack();
    }
}
