package cn.jaldetor.home.bean;

import android.content.Context;

import java.util.ArrayList;

/**
 * Pager pages in tab order, with the context their titles and fragments are made in.
 */
public class PagerItems<T> extends ArrayList<T> {

    private final Context context;

    protected PagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
