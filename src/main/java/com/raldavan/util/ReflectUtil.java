/*
 * Reads and writes object properties by reflection, either through get and set methods whose names
 * are built from the property name, or by reading a declared field directly.
 */
package com.raldavan.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
	/***
	 * 获取 OBJECT 中的属性值
	 *
	 * @param object
	 * @param name
	 * @return
	 */
	public static Object invokeGetter(Object object, String name) {
		Class clazz = object.getClass();
		Method resultMethod = getGetterMethod(clazz, name);
		Object result = null;
		try {
			// If no getter was found, invoke on null throws, which is caught and printed, so the
			// result is null.
			result = resultMethod.invoke(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/***
	 * 获取指定属性的get方法
	 *
	 * @param clazz
	 * @param name
	 * @return
	 */
	public static Method getGetterMethod(Class clazz, String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("get");
		// The name must be non-empty; "count" becomes getCount. getMethod finds only public
		// methods, inherited ones included, and a miss returns null.
		sb.append(name.substring(0, 1).toUpperCase());
		sb.append(name.substring(1));
		Method method = null;
		try {
			method = clazz.getMethod(sb.toString());
		} catch (Exception e) {
		}
		return method;
	}

	/***
	 * 为 OBJECT 对象中的 FILENAME 属性赋值
	 *
	 * @param object
	 * @param name
	 * @param value
	 */
	public static void invokeSetter(Object object, String name, Object value) {
		Class clazz = object.getClass();
		// The setter is resolved from the field declared in the direct superclass of the object's
		// class, using that field's type as the parameter type.
		Method resultMethod = getSetterMethod(clazz.getSuperclass(), name);
		try {
			resultMethod.invoke(object, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 直接读取对象属性值, 无视private/protected修饰符, 不经过getter函数.
	 */
	public static Object getFieldValue(final Object object, final String fieldName) throws IllegalAccessException, NoSuchFieldException {
		// Only fields declared on the runtime class itself are found, not inherited ones.
		Field field = object.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(object);
	}

	/***
	 * 获取指定属性的set方法
	 * @param clazz
	 * @param name
	 * @return
	 */
	public static  Method getSetterMethod(Class clazz, String name) {
		Method method = null;
		try {
			Field field = clazz.getDeclaredField(name);
			Class[] clazzs = { field.getType() };
			StringBuffer sb = new StringBuffer();
			sb.append("set");
			sb.append(name.substring(0, 1).toUpperCase());
			sb.append(name.substring(1));
			method = clazz.getMethod(sb.toString(), clazzs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return method;
	}
}
