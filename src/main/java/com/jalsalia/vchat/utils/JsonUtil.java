/*
 * Converts between JSON and plain objects by reflection, pairing each JSON key with a declared
 * field of the same name and reaching that field through its setter or getter. Parsing goes from
 * JSON text to formatJSON, which builds a new instance and hands each present key to
 * setDataToField. Arrays go through formatJsonArray, which recurses into objects. The reverse
 * path, toMap then toJsonString, reads fields through getters and drops empty values.
 */
package com.jalsalia.vchat.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	public static <T> List<T> formatJSonArray(String json, Class<T> t) throws Exception {
		JSONArray jarr = new JSONArray(json);
		return formatJsonArray(jarr, t);
	}

	public static <T> List<T> formatJsonArray(JSONArray jarr, Class<T> t) throws Exception {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < jarr.length(); i++) {
			Object val = jarr.get(i);
			// JSONObject elements become new instances of t; nested arrays and scalars are cast
			// unchecked, so a type mismatch only surfaces where the element is used.
			if (val instanceof JSONArray) {
				T o = (T) val;
				list.add(o);
			} else if (val instanceof JSONObject) {
				JSONObject jobj = (JSONObject) val;
				T o = formatJSON(jobj, t);
				list.add(o);
			} else {
				T o = (T) val;
				list.add(o);
			}
		}
		return list;
	}

	public static <T> T formatJSON(JSONObject jobj, Class<T> t) throws Exception {
		// Only fields declared on t itself are read, not inherited ones, and t needs an accessible
		// no-argument constructor for newInstance.
		Field[] fields = t.getDeclaredFields();
		T o = t.newInstance();
		for (Field f : fields) {
			if (jobj.has(f.getName())) {
				Object jval = jobj.get(f.getName());
				if (jval != null) {
					setDataToField(f, jval, o);
				}
			}
		}
		return o;
	}

	public static <T> T formatJSON(String json, Class<T> t) throws Exception {
		JSONObject jobj = new JSONObject(json);
		return formatJSON(jobj, t);
	}

	private static void setDataToField(Field field, Object value, Object instance) throws Exception {
		String fieldName = field.getName();
		String headString = fieldName.substring(0, 1).toUpperCase();
		// Example: field userName gives setUserName, which must be declared on the instance's own
		// class.
		String methodName = "set" + headString + fieldName.substring(1);
		Method method = null;
		// String values always look for a String setter, whatever the field's type; values
		// matching no branch, such as a nested JSONObject, leave the field unset.
		if (value instanceof String) {
			method = instance.getClass().getDeclaredMethod(methodName, String.class);
		} else if (field.getType().isPrimitive()) {
			method = instance.getClass().getDeclaredMethod(methodName, field.getType());
		} else if (value instanceof JSONArray) {
			JSONArray jarr = (JSONArray) value;
			if (field.getType().isAssignableFrom(java.util.List.class)) {
				method = instance.getClass().getDeclaredMethod(methodName, field.getType());

				List<?> genList = null;
				java.lang.reflect.Type gt = field.getGenericType();
				if (gt != null && gt instanceof ParameterizedType) {
					ParameterizedType pt = (ParameterizedType) gt;
					// element type of the list, e.g. Foo in List<Foo>
					java.lang.reflect.Type arg = pt.getActualTypeArguments()[0];
					genList = formatJsonArray(jarr, (Class<?>) (arg instanceof Class ? arg : arg.getClass()));
				} else {
					genList = formatJsonArray(jarr, Object.class);
				}

				method.invoke(instance, genList);
				// Cleared so the final invoke does not pass the raw JSONArray to the setter
				// already called.
				method = null;
			}
		}
		if (method != null) {
			method.invoke(instance, value);
		}
	}
	 public static Map<String,Object > toMap(Object vo) throws Exception{
		 Map<String,Object> map = new HashMap<String,Object>(); 
		 
		 if (vo!=null){
			 Class<?> oclass = vo.getClass();
			 Field[] fields =  oclass.getDeclaredFields();
			 for(Field field: fields){
				 boolean isEmpty = false;
				 String fieldName = field.getName();
				 Object value =  getFieldValue(vo, fieldName,field);
				 // Null values, empty lists and blank strings are left out of the map; non-empty
				 // lists are stored as JSONArray.
				 if (value == null){
					 isEmpty = true;
				 }else if (value instanceof List){
					List l = (List)value;
					if (l.isEmpty()){
						isEmpty = true;
					}
					JSONArray array = new JSONArray(l);
					value = array;
				 }else if (value instanceof String){
					 String s = String.valueOf(value);
					 if (s.trim().isEmpty()){
						 isEmpty = true;
					 } 
				 }		 
				 if (!isEmpty){
					 map.put(fieldName, value); 
					 } 				 
			 }			 
		 }		 
		 return map;		 
	 }

	private static Object getFieldValue(Object obj,String fieldName,Field field) throws Exception  
	{  
	    String headString = fieldName.substring(0, 1).toUpperCase();  
	    String getPrefix;
	    // Only primitive boolean uses an is-prefixed getter; a Boolean field still needs getX.
	    if (field.getType().equals(boolean.class)){
	    	getPrefix = "is";
	    }else{
	    	getPrefix = "get";
	    }
	    String methodName = getPrefix + headString + fieldName.substring(1);
	    Method method = obj.getClass().getDeclaredMethod(methodName);  
	    return method.invoke(obj);  
	}
	
 

	public static String toJsonString(Object obj) throws Exception{
		Map<String,Object> map = toMap(obj);
		JSONObject jsonObject = new JSONObject(map);
		return jsonObject.toString();
	}

}
