/*
 * Parses a JSON object whose values are arrays into a TreeMap ordered by each key's integer value
 * through IntKeyComparator, so keys "10", "2" and "1" come out as 1, 2, 10.
 */
package cn.jaldetor.parser;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupedArrayParser {
    public TreeMap<String, JSONArray> parseGroups(final String json) throws JSONException {
        final JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
        final Comparator<String> keyComparator = new IntKeyComparator();
        final TreeMap<String, JSONArray> groupList = new TreeMap<String, JSONArray>(keyComparator);
        for (final Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
            final String key = iter.next();
            final JSONArray sortingArray = jsonObject.getJSONArray(key);
            // A key that is not an integer makes the comparator throw NumberFormatException during
            // this put, while a value that is not an array already fails in getJSONArray above.
            groupList.put(key, sortingArray);
        }
        return groupList;
    }
}
