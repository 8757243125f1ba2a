package cn.jaldetor.support.dialog;

/**
 * Gets the picture code the user typed, with the phone the dialog was opened for.
 */
public interface GraphCodeListener {
    void onResult(String phoneNumber, String authCode);
}
