/*
 * Fragment pager adapter whose protected constructor passes null for all three base arguments.
 */
package cn.jaldetor.nationwide.adapter;

import cn.jaldetor.home.adapter.AbstFragmentPagerItemAdapter;

public class NationWideFragmentPagerAdapter extends AbstFragmentPagerItemAdapter {

    protected NationWideFragmentPagerAdapter() {
        super(null, null, null);
    }

}
