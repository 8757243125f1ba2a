/*
 * Orders string keys by integer value, so "2" precedes "10"; a key that is not an integer throws
 * NumberFormatException.
 */
package cn.jaldetor.parser;

import java.util.Comparator;

class IntKeyComparator implements Comparator<String>
{
    public int compare(final String object1, final String object2) {
        return this.compareKeys(object1, object2);
    }

    public int compareKeys(final String key1, final String key2) {
        return Integer.valueOf(key1).compareTo(Integer.valueOf(key2));
    }
}
