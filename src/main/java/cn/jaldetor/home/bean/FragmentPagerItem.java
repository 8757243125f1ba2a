package cn.jaldetor.home.bean;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One pager page: its tab title and the fragment class built with its arguments. The width of
 * the width forms is not kept: the adapter gives every page the pager's width.
 */
public class FragmentPagerItem {

    private final CharSequence title;
    private final String className;
    private final Bundle args;

    protected FragmentPagerItem(CharSequence title, String className, Bundle args) {
        this.title = title;
        this.className = className;
        this.args = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return of(title, 1f, clazz);
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return of(title, 1f, clazz, args);
    }

    public static FragmentPagerItem of(CharSequence title, float width, Class<? extends Fragment> clazz) {
        return of(title, width, clazz, new Bundle());
    }

    public static FragmentPagerItem of(CharSequence title, float width, Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, clazz.getName(), args);
    }

    /**
     * Each call makes a new fragment with a copy of the arguments, so pages never share a bundle.
     */
    public Fragment instantiate(Context context, int position) {
        return Fragment.instantiate(context, className, new Bundle(args));
    }

    public CharSequence getTitle() {
        return title;
    }
}
