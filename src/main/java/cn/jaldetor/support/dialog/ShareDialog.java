/*
 * Bottom-anchored dialog that shares a web page to a WeChat chat (scene 0), to WeChat Moments
 * (scene 1) or through Weibo (reported as 2). Callers set the data with setShareData, and onCreate
 * wires the buttons to listener classes that read the dialog's package-visible fields. For WeChat,
 * shareWebpage builds a WXMediaMessage and attaches a thumbnail, taken either at once from the
 * launcher icon or from ImageLoader once the image URL loads. It then posts the send, through
 * WechatSendTask or ThumbSendTask, to a handler on the calling thread's looper.
 */
package cn.jaldetor.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareDialog  extends Dialog {


    /**
     * Each listener is built with the dialog itself so its handler can read the share fields and
     * call shareTo or dismiss.
     */
    private View.OnClickListener wechatClickListener = new WechatClickListener(this);
    private View.OnClickListener momentsClickListener = new MomentsClickListener(this);
    private View.OnClickListener weiboClickListener  = new WeiboClickListener(this);
    private View.OnClickListener cancelClickListener = new CancelClickListener(this);
    private String wechatUrl;
    private String momentsUrl;
    /**
     * When false, only the WeChat chat button and the cancel button stay visible.
     */
    private boolean showExtendedShare =false;

    /**
     * The package-visible fields here and below are read by the click listeners.
     */
    String weiboUrl;
    ShareListener shareListener;
    String shareImageUrl;

    public ShareDialog(Context context, boolean showExtendedShare) {
        super(context, R.style.style_dialog_transparent_bg);
        this.showExtendedShare = showExtendedShare;
    }


    String shareTitle;
    String shareDescription;

    /**
     * Must be called before a share button is tapped; until then the listeners read null values.
     * sinaUrl is stored as weiboUrl.
     */
    public void setShareData(String shareTitle,String shareDescription,String shareImageUrl,String wechatUrl,String momentsUrl,String sinaUrl){
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareImageUrl = shareImageUrl;
        this.wechatUrl = wechatUrl;
        this.momentsUrl = momentsUrl;
        this.weiboUrl = sinaUrl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 is MATCH_PARENT, so the window spans the screen width and sits at the bottom.
        lp.width =  -1;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        TextView tvWechat = (TextView) findViewById(R.id.btn_share_wechat);
        // In extended mode the Moments and Weibo buttons get listeners and the first divider is
        // shown. Otherwise both buttons and both dividers are hidden.
        if (showExtendedShare){
            TextView tvWechatMoments = (TextView) findViewById(R.id.btn_share_wechat_moments);
            tvWechatMoments.setOnClickListener(momentsClickListener);
            findViewById(R.id.v_share_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share_weibo).setOnClickListener(weiboClickListener);
        }else {
            findViewById(R.id.btn_share_wechat_moments).setVisibility(View.GONE);
            findViewById(R.id.v_share_divider).setVisibility(View.GONE);
            findViewById(R.id.btn_share_weibo).setVisibility(View.GONE);
            findViewById(R.id.v_share_divider2).setVisibility(View.GONE);
        }
        tvWechat.setOnClickListener(wechatClickListener);

        findViewById(R.id.btn_share_cancle).setOnClickListener(cancelClickListener);
        setCanceledOnTouchOutside(true);
    }



    /**
     * Shares the stored data and closes the dialog. The WeChat click listeners call this before
     * they notify shareListener.
     */
    void shareTo( int scene){
        shareWebpage(getContext(), scene, shareTitle, shareDescription, shareImageUrl, wechatUrl, momentsUrl);
        dismiss();
    }
    /**
     * The send is posted to a Handler on the caller's looper. On a thread without a looper the
     * method returns with no share and no message to the user.
     */
    public static void shareWebpage(Context context,final int scene,final String shareTitle, final String shareDescription,final String shareImageUrl,String wechatUrl, String momentsUrl) {
        Looper looper = Looper.myLooper();
        if (looper ==null){
            return;
        }
        final Handler handler = new Handler(looper);
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",true);

        // Without the WeChat app installed the user sees a toast and nothing is sent.
        if (!api.isWXAppInstalled()){
            ScreenUtils.showToast(context.getString(R.string.wechat_client_inavailable));
            return;
        }

        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webPage = new WXWebpageObject();
        // Scene 0 uses the chat URL; any other scene, such as 1, uses the Moments URL.
        if (0== scene)
            webPage.webpageUrl = wechatUrl;
        else
            webPage.webpageUrl = momentsUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        msg.description = shareDescription;
        // With no image URL, the launcher icon becomes the thumbnail and the send is queued at
        // once. Otherwise ThumbLoadCallback sets the thumbnail and posts the send when the image
        // load finishes or fails.
        if (FormatUtils.isEmptyText(shareImageUrl)){
            msg.setThumbImage(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            handler.post(new WechatSendTask(scene,msg,api));
        }
        else
        {

            ImageLoader.loadImageWithListener(context, shareImageUrl, 150, 150, new ThumbLoadCallback(msg, context, handler, scene, api));
        }

    }


    /**
     * Used by both WechatSendTask and ThumbSendTask. The transaction id is the current time in
     * milliseconds as text, so two sends in the same millisecond get equal ids.
     */
    static void sendMessage(int scene, WXMediaMessage msg, IWXAPI api) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Fired by the click listeners: onCancel from the cancel button, and onShareTo with 0, 1 or 2
     * after the chosen share action.
     */
    public interface ShareListener {

        void onCancel();

        void onShareTo(int scene);
    }
}
