/*
 * Pairs a list of SKUs with a list of names; the constructor keeps the given list references
 * without copying them.
 */
package cn.jaldetor.shoppingcart.bean;

import java.util.List;

/**
 * SKU列表与名称列表
 */

public class SkusAndNames {

    public final List<String> skus;
    public final List<String> names;

    public SkusAndNames(List<String> skus, List<String> names) {
        this.skus = skus;
        this.names = names;
    }
}
