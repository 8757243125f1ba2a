package cn.jaldetor.application;

/**
 * Styleable attribute arrays that widgets read by index.
 */
public class AppResources {

    public static class StyleableAttrs {
        /** auto_select_effect, max_select, tag_gravity (index 2). */
        public static final int[] TagFlowLayout = R.styleable.TagFlowLayout;
    }
}
