/*
 * An ordered collection of fragment pager items with a fluent builder. with(context) makes a
 * Creator that owns one new collection. Each add overload turns its arguments into a
 * FragmentPagerItem and appends it, and create hands back that same collection. Titles given as
 * string resource ids are resolved through the collection's context when add is called, so that
 * context must be able to read those resources.
 */
package cn.jaldetor.home.bean;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentPagerItems extends PagerItems<FragmentPagerItem> {

    public FragmentPagerItems(Context context) {
        super(context);
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Creator {

        private final FragmentPagerItems items;

        public Creator(Context context) {
            this.items = new FragmentPagerItems(context);
        }

        public Creator add(int titleResId, Class<? extends Fragment> fragmentClass) {
            // The resource id becomes a plain string here, so the item stores the text, not the
            // id.
            return add(FragmentPagerItem.of(items.getContext().getString(titleResId), fragmentClass));
        }

        public Creator add(int titleResId, Class<? extends Fragment> fragmentClass, Bundle args) {
            return add(FragmentPagerItem.of(items.getContext().getString(titleResId), fragmentClass, args));
        }

        public Creator add(int titleResId, float widthPx, Class<? extends Fragment> fragmentClass) {
            return add(FragmentPagerItem.of(items.getContext().getString(titleResId), widthPx, fragmentClass));
        }

        public Creator add(int titleResId, float widthPx, Class<? extends Fragment> fragmentClass, Bundle args) {
            return add(FragmentPagerItem.of(items.getContext().getString(titleResId), widthPx, fragmentClass, args));
        }

        public Creator add(CharSequence title, Class<? extends Fragment> fragmentClass) {
            return add(FragmentPagerItem.of(title, fragmentClass));
        }

        public Creator add(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
            return add(FragmentPagerItem.of(title, fragmentClass, args));
        }

        public Creator add(FragmentPagerItem item) {
            // Every overload ends here, so items keep the exact order of the add calls.
            items.add(item);
            return this;
        }

        /**
         * Returns the builder's own collection, not a copy, so adds made after create still change
         * it.
         */
        public FragmentPagerItems create() {
            return items;
        }
    }

}
