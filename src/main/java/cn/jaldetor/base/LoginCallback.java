/*
 * Login outcome hooks; BaseFragmentActivity calls them from LoginActivity results.
 */
package cn.jaldetor.base;

public interface LoginCallback {
    void onLoginSuccess();

    void onLoginCancel();
}
