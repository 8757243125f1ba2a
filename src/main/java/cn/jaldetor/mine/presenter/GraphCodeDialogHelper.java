/*
 * Each call builds a new GraphCodeDialog for the activity and asks it to show the graph code for
 * phoneNo, passing the listener through.
 */
package cn.jaldetor.mine.presenter;

import android.app.Activity;

import cn.jaldetor.support.dialog.GraphCodeDialog;
import cn.jaldetor.support.dialog.GraphCodeListener;

public class GraphCodeDialogHelper {
    public static void show(Activity act, String phoneNo, GraphCodeListener listener) {
        GraphCodeDialog dialog = new GraphCodeDialog(act);
        dialog.showGraphCode(act, phoneNo, listener);
    }
}
