package cn.jaldetor.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.shoppingcart.bean.ShoppingCartNotice;
import cn.jaldetor.util.log.AppLogger;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地数据库: the cart, the subscribed skus and the address search history. Each class annotated
 * with @Table is one table named by it; its columns are the fields of simple type (numbers,
 * booleans, strings) of the class and its superclasses. An int or long field named "id", "_id" or
 * ending in "_id" is the auto-increment key: a bean saved with key 0 gets a new row and key, one
 * with a key replaces that row.
 */
public class CartStore {
    private static final String TAG = "CartStore";
    private static final String DB_NAME = "jaldetor.db";

    private static SQLiteOpenHelper helper;
    private static final Set<String> createdTables = new HashSet<>();

    /** Opens the database of the running application. */
    public static synchronized void init() {
        if (helper != null) {
            helper.close();
        }
        createdTables.clear();
        helper = new CartDbHelper(JaldeTorApplication.getInstance(), DB_NAME);
    }

    private static synchronized SQLiteDatabase db(Class<?> type) {
        if (helper == null) {
            init();
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(type);
        if (!createdTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
            Field id = idField(type);
            boolean first = true;
            for (Field field : columns(type)) {
                if (!first) sql.append(", ");
                first = false;
                sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
                if (field.equals(id)) sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
            db.execSQL(sql.append(')').toString());
            createdTables.add(table);
        }
        return db;
    }

    private static String tableName(Class<?> type) {
        Table table = findTable(type);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " is not annotated with @Table");
        }
        return table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
    }

    private static Table findTable(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Table table = c.getAnnotation(Table.class);
            if (table != null) return table;
        }
        return null;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || !names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        Field candidate = null;
        for (Field field : columns(type)) {
            Class<?> t = field.getType();
            if (t != int.class && t != long.class) continue;
            String name = field.getName();
            if (name.equals("id") || name.equals("_id")) return field;
            if (candidate == null && name.endsWith("_id")) candidate = field;
        }
        return candidate;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        return null;
    }

    private static ContentValues toValues(Object bean, Field id) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(bean.getClass())) {
            Object value = field.get(bean);
            if (field.equals(id) && ((Number) value).longValue() == 0) continue;
            // quoted, as columns such as "limit" are SQL words
            String name = '"' + field.getName() + '"';
            if (value == null) values.putNull(name);
            else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
            else if (value instanceof Number) values.put(name, value.toString());
            else values.put(name, (String) value);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> type, Cursor cursor) throws Exception {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T bean = constructor.newInstance();
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) continue;
            Class<?> t = field.getType();
            if (t == String.class) field.set(bean, cursor.getString(index));
            else if (t == int.class || t == Integer.class) field.set(bean, cursor.getInt(index));
            else if (t == long.class || t == Long.class) field.set(bean, cursor.getLong(index));
            else if (t == short.class || t == Short.class) field.set(bean, cursor.getShort(index));
            else if (t == byte.class || t == Byte.class) field.set(bean, (byte) cursor.getInt(index));
            else if (t == boolean.class || t == Boolean.class) field.set(bean, cursor.getInt(index) != 0);
            else if (t == float.class || t == Float.class) field.set(bean, cursor.getFloat(index));
            else field.set(bean, cursor.getDouble(index));
        }
        return bean;
    }

    /** Every row of type's table, oldest first; null on a read failure. */
    public static <T> List<T> findAll(Class<T> type) {
        return query(type, null, null, null, null);
    }

    /** At most limit rows from offset, ordered by the column orderBy (descending if desc). */
    public static <T> List<T> findAll(Class<T> type, int limit, int offset, String orderBy, boolean desc) {
        return query(type, null, null, "\"" + orderBy + "\"" + (desc ? " DESC" : " ASC"), offset + "," + limit);
    }

    private static <T> List<T> query(Class<T> type, String where, String[] args, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            cursor = db(type).query("\"" + tableName(type) + "\"", null, where, args, null, null, orderBy, limit);
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(fromCursor(type, cursor));
            }
            return list;
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public static long count(Class<?> type) {
        Cursor cursor = db(type).rawQuery("SELECT COUNT(*) FROM \"" + tableName(type) + "\"", null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Saves the bean in its class's table: a new row (its key, if it has one, is set to the new
     * row's), or, for a bean with a key, in place of that row.
     */
    public static boolean save(Object bean) {
        try {
            Class<?> type = bean.getClass();
            Field id = idField(type);
            long row = db(type).insertWithOnConflict("\"" + tableName(type) + "\"", null, toValues(bean, id),
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (row == -1) return false;
            if (id != null && ((Number) id.get(bean)).longValue() == 0) {
                if (id.getType() == int.class) id.setInt(bean, (int) row);
                else id.setLong(bean, row);
            }
            return true;
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
            return false;
        }
    }

    /** Saves each bean of the list as save does; a null list saves nothing. */
    public static boolean saveAll(List<?> beans) {
        boolean result = true;
        if (beans != null) {
            for (Object bean : beans) {
                result &= save(bean);
            }
        }
        return result;
    }

    /** Deletes the rows of type's table that match where (values passed as parameters). */
    public static boolean delete(Class<?> type, WhereBuilder where) {
        try {
            db(type).delete("\"" + tableName(type) + "\"", where.toString(), where.getArgs());
            return true;
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
            return false;
        }
    }

    public static void deleteAll(Class<?> type) {
        db(type).delete("\"" + tableName(type) + "\"", null, null);
    }

    /** Stores a cart line in its table (active or not) in place of the line of the same sku. */
    public static synchronized boolean saveCart(ShoppingCart cart) {
        removeCart(cart);
        return save(cart);
    }

    /** Deletes the line of the cart's sku from its table. */
    public static boolean removeCart(ShoppingCart cart) {
        return delete(cart.getClass(), WhereBuilder.b("sku", "=", cart.getSku()));
    }

    /** Deletes the lines of these carts' skus (e.g. the ones just ordered); null deletes nothing. */
    public static void removeCarts(List<? extends ShoppingCart> carts) {
        if (carts != null) {
            for (ShoppingCart cart : carts) {
                removeCart(cart);
            }
        }
    }

    /**
     * 购物车提示: the number of pieces among the active lines, and the price of the checked ones and
     * what they cost this user: a member pays a line's member price where it has one, as the cart page.
     */
    public static ShoppingCartNotice getNotice() {
        int count = 0;
        int price = 0;
        int vipPrice = 0;
        boolean member = GlobalDataManager.getInstance().getLevel() > 0;
        List<ShoppingCartActive> actives = findAll(ShoppingCartActive.class);
        if (actives != null) {
            for (ShoppingCartActive cart : actives) {
                count += cart.getQuantity();
                if (cart.isChecked()) {
                    price += cart.getPrice() * cart.getQuantity();
                    vipPrice += (member && cart.getVip_price() > 0 ? cart.getVip_price() : cart.getPrice()) * cart.getQuantity();
                }
            }
        }
        return new ShoppingCartNotice(count, price, vipPrice);
    }
}
