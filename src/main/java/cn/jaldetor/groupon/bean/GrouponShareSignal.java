/*
 * Carries no data; only its type distinguishes it from other objects.
 */
package cn.jaldetor.groupon.bean;

public class GrouponShareSignal {
}
