/*
 * Shows the red-packet share screen for the order in the orderId extra. It creates the model,
 * wires one click listener to the three share views and asks for the order detail. When the model
 * reports the red-packet data, the activity loads the background image and requests the share
 * image from the share content's wx_url. The model is unregistered from EventBus in onDestroy.
 */
package cn.jaldetor.order.afterpay.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.order.afterpay.model.RedPackageModel;
import cn.jaldetor.order.detail.bean.RedPackageShare;
import cn.jaldetor.util.ScreenUtils;

import com.ta.utdid2.a.a.e;

public class RedPackageActivity extends BaseFragmentActivity implements RedPackageShareListener {

    ImageView bgImageView;
    View shareSinaView;
    View shareWechatView;
    View shareMomentsView;
    RedPackageModel model;

    private View.OnClickListener clickListener = new ShareClickListener(this);
    int orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package);
        model = new RedPackageModel(this);
        // A missing extra gives order 0, which is still requested.
        orderId = getIntent().getIntExtra("orderId", 0);
        initViews();
        requestRedPackage();
    }

    private void initViews() {
        bgImageView = (ImageView) findViewById(R.id.iv_top_bg);
        shareSinaView = findViewById(R.id.v_share_sina);
        shareWechatView = findViewById(R.id.v_share_wechat);
        shareMomentsView = findViewById(R.id.v_share_wechat_moments);
        shareSinaView.setOnClickListener(clickListener);
        shareWechatView.setOnClickListener(clickListener);
        shareMomentsView.setOnClickListener(clickListener);
    }

    private void requestRedPackage() {
        model.updateOrderId(orderId);

    }

    /**
     * Returns false and shows a wait toast while the share image URL is null or empty. The sina
     * and moments buttons check it; the wechat button does not.
     */
    final boolean checkShareReady() {
        boolean ready = true;
        if (TextUtils.isEmpty(model.getShareImageUrl())) {
            ScreenUtils.showToast("海报生成中，请稍后...");
            ready = false;
        }
        return ready;
    }

    @Override
    public void onRedPackageLoaded(RedPackageShare redPackageShare) {
        loadBackground(redPackageShare.share_bg_img);
        model.requestAdImage(redPackageShare.share_content.wx_url);
    }

    private void loadBackground(String img) {
        if (!e.a(img)) {
            // ShareImageListener resizes the background view to the loaded bitmap.
            ImageLoader.loadImageWithListener(this, img, -1, -1, new ShareImageListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.unregisterEventBus();
    }

}
