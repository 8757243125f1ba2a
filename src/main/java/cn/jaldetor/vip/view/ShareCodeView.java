/*
 * Callbacks a view implements to show a loading state or an error.
 */
package cn.jaldetor.vip.view;

public interface ShareCodeView {

    void showLoading();

    void showError();
}
