/*
 * A plain reply holder; isChrome is true only when is_chrome is exactly 1, and any other value
 * reads false.
 */
package cn.jaldetor.mine.address.bean;

/**
 * 配送范围检查结果 (v1/product/chrome/view)
 */
public class ChromeInfo {
    public int code;
    public String msg;
    public String station_code;
    public String warning_msg;
    public int is_chrome;

    public boolean isChrome() {
        return is_chrome == 1;
    }
}
