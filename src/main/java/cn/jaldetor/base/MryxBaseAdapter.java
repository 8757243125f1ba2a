/*
 * Adapter base that keeps the given context and a LayoutInflater built from it for subclasses'
 * item views.
 */
package cn.jaldetor.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 基本的实现控件复用的Adapter
 */
public abstract class MryxBaseAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    public MryxBaseAdapter(Context ctx){
        this.context = ctx;
        inflater = LayoutInflater.from(this.context);
    }
}
