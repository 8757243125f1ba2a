/*
 * Keeps a Callback passed at construction; Callback declares no methods.
 */
package cn.jaldetor.vip.common;

public class CallbackHolder {

    private String tag = getClass().getSimpleName();
    private Callback callback;

    public CallbackHolder(Callback callback){
        this.callback = callback;
    }

    public interface Callback{

    }
}
