/*
 * Mutable pair of an error code and message, defaulting to zero and empty.
 */
package cn.jaldetor.network;

public class ErrorInfo {
    //错误code
    public int errorCode = 0;
    //错误信息
    public String errorMessage = "";
}
