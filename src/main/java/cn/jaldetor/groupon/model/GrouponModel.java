/*
 * Reuses the home model for groupon categories and keeps its own reference to the context it is
 * built with.
 */
package cn.jaldetor.groupon.model;

import android.content.Context;

import cn.jaldetor.home.model.HomeModel;

public class GrouponModel extends HomeModel {
    private Context context;

    public GrouponModel(Context context) {
        super(context);
        this.context = context;
    }
}
