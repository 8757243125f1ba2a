/*
 * Tests two org.json based parsers. SupportCityParser turns an array of region groups into one
 * flat list of cities, each carrying its group's name and ordering. GroupedArrayParser turns an
 * object of arrays into a TreeMap. Missing or mistyped fields are expected to surface as
 * JSONException.
 */
package cn.jaldetor.parser;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import cn.jaldetor.mine.address.bean.SupportCity;

/** SupportCityParser and GroupedArrayParser, the two org.json parsers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonGroupParsersTest {

    /**
     * Lets JSON be written with single quotes inside Java strings.
     */
    static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    @Test
    public void citiesAreFlattenedAndInheritTheirGroup() throws Exception {
        List<SupportCity> cities = new SupportCityParser().parseCities(json("["
                + "{'ordering':1,'name':'华北','areas':[{'id':10,'name':'北京','area_code':'110000','is_chrome_city':1},"
                + "  {'id':11,'name':'天津','area_code':'120000','description':'次日达'}]},"
                + "{'ordering':2,'name':'西北','areas':[]},"
                + "{'ordering':3,'name':'华东','areas':[{'id':30,'name':'上海','area_code':'310000'}]}]"));

        // Two cities from the first group and one from the third; the empty 西北 group adds nothing,
        // so the list has 3 entries.
        assertEquals(3, cities.size());
        assertEquals("北京", cities.get(0).name);
        assertEquals("华北", cities.get(0).areaName);
        assertEquals(1, cities.get(0).ordering);
        assertTrue(cities.get(0).isChromeCity());
        assertEquals("次日达", cities.get(1).description);
        // An absent is_chrome_city reads as 0, while 1 makes isChromeCity true.
        assertEquals(0, cities.get(1).is_chrome_city);
        assertEquals("上海", cities.get(2).name);
        assertEquals(3, cities.get(2).ordering);
    }

    @Test
    public void emptyOrNullTextGivesNoCities() throws Exception {
        // Empty text, the literal "null" and a null reference each give an empty list rather than
        // an exception.
        assertTrue(new SupportCityParser().parseCities("").isEmpty());
        assertTrue(new SupportCityParser().parseCities("null").isEmpty());
        assertTrue(new SupportCityParser().parseCities(null).isEmpty());
    }

    @Test(expected = JSONException.class)
    public void aGroupWithoutAreasThrows() throws Exception {
        // areas is required on every group, even when a group has no cities.
        new SupportCityParser().parseCities(json("[{'ordering':1,'name':'华北'}]"));
    }

    @Test
    public void groupsComeInNumericKeyOrder() throws Exception {
        TreeMap<String, JSONArray> groups = new GroupedArrayParser().parseGroups(json(
                "{'10':['j'],'9':['i'],'1':['a','b']}"));

        // Keys come out as 1, 9, 10, in numeric order; a plain string order would put "10" before
        // "9".
        assertEquals(new ArrayList<String>(java.util.Arrays.asList("1", "9", "10")),
                new ArrayList<String>(groups.keySet()));
        assertEquals(2, groups.get("1").length());
        assertEquals("j", groups.get("10").getString(0));
    }

    @Test(expected = JSONException.class)
    public void aGroupThatIsNoArrayThrows() throws Exception {
        // Every value must be an array; the string "b" under "2" throws.
        new GroupedArrayParser().parseGroups(json("{'1':['a'],'2':'b'}"));
    }
}
