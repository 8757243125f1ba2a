/*
 * Shows a server-made picture code for a phone number and collects the typed answer. showGraphCode
 * stores the phone, listener and activity, starts loading the picture, then shows the dialog
 * unless the activity is finishing. A tap on the picture reloads it for the same phone, and
 * confirm passes the trimmed answer to the listener.
 */
package cn.jaldetor.support.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jaldetor.application.R;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.network.ImageLoader;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 图形验证码: shows the picture code the server made for the phone and hands the typed answer to
 * the listener.
 */
public class GraphCodeDialog extends Dialog implements View.OnClickListener {

    private final EditText codeInput;
    private final ImageView codeImage;
    private String phoneNumber;
    private GraphCodeListener listener;
    /**
     * Kept so that a tap on the picture can load a new one after showGraphCode has returned.
     */
    private Activity hostActivity;

    public GraphCodeDialog(Activity activity) {
        super(activity, R.style.my_dialog);
        setContentView(R.layout.dialog_graph_code);
        codeInput = (EditText) findViewById(R.id.et_graph_code);
        codeImage = (ImageView) findViewById(R.id.iv_graph_code);
        findViewById(R.id.tv_graph_code_cancel).setOnClickListener(this);
        findViewById(R.id.tv_graph_code_confirm).setOnClickListener(this);
        codeImage.setOnClickListener(this);
    }

    public void showGraphCode(Activity activity, String phoneNumber, GraphCodeListener listener) {
        this.phoneNumber = phoneNumber;
        this.listener = listener;
        this.hostActivity = activity;
        loadImage(activity);
        if (!activity.isFinishing()) {
            show();
        }
    }

    private void loadImage(Activity activity) {
        String url = "https://api.grocery.example/v1/auth/graph-code?phone_number=" + Uri.encode(phoneNumber);
        // The no-cache loader fetches the picture again on each call instead of reusing a stored
        // copy.
        ImageLoader.loadImageNoCache(activity, HttpClient.rewriteUrl(url), codeImage);
    }

    /**
     * Confirm hands over a non-empty answer and closes; cancel only closes.
     */
    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket every branch of the switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_graph_code_confirm:
                String code = codeInput.getText().toString().trim();
                // An empty or all-blank answer leaves the dialog open and calls nothing.
                if (code.length() > 0) {
                    dismiss();
                    // Runs after dismiss, so listener must have been set through showGraphCode
                    // before any confirm click.
                    listener.onResult(phoneNumber, code);
                }
                break;
            case R.id.tv_graph_code_cancel:
                dismiss();
                break;
            case R.id.iv_graph_code:
                loadImage(hostActivity);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
