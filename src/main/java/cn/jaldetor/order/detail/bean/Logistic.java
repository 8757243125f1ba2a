/*
 * Plain holder for one tracking entry, a time and a message, filled by JSON parsing.
 */
package cn.jaldetor.order.detail.bean;

public class Logistic {
    public String time;
    public String message;
}
