/*
 * Fragment base that logs resumes, reports page start and stop under its class name, and keeps the
 * attached context. It also lazily creates one progress dialog shared by showLoading and
 * hideLoading.
 */
package cn.jaldetor.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import cn.jaldetor.manager.ThirdAnalysisManager;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Fragment基类
 *
 */
@NBSInstrumented
public class BaseFragment extends Fragment {

    /**
     * Simple class name, used as the page name for ThirdAnalysisManager and as the log tag.
     */
    public String tag = this.getClass().getSimpleName();

    @Override
    public void onResume() {
        AppLogger.logInfo(tag, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        ThirdAnalysisManager.startPage(getActivity(), tag);
    }

    @Override
    public void onStop() {
        super.onStop();
        ThirdAnalysisManager.endPage(getActivity(), tag);
    }

    private ProgressDialog progressDialog;
    public Context context;

    /**
     * Needs an attached activity, since getActivity() is used both to build the dialog and for the
     * isFinishing check that keeps it from showing on a closing activity.
     */
    public void showLoading() {
        ensureProgressDialog();
        if (getActivity().isFinishing()) {
            return;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        ensureProgressDialog();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void ensureProgressDialog() {
        if (progressDialog == null) {
            // Although cancelable is true, FragmentKeyBlocker consumes all keys and outside
            // touches are disabled, so neither the back key nor a tap outside dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new FragmentKeyBlocker(this));
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(true);
            progressDialog.dismiss();
        }
    }

    protected boolean isActive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }
}
