/*
 * Abstract presenter contract in which subclasses supply the home screen's category list.
 */
package cn.jaldetor.home.presenter;

import cn.jaldetor.home.bean.Category;

import java.util.List;

public abstract class BaseHomePresenter {
	public abstract List<Category> getCategories();
}
