/*
 * Single-method callback that receives a result as JSON text.
 */
package cn.jaldetor.base;

public interface StringCallback {
    void onResult(String jsonText);
}
