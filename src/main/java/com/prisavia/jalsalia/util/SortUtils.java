/*
 * Sorts lists in place by the value that a named public method returns on each element. The method
 * is looked up and invoked through reflection on every comparison. sort and sortByInt compare
 * Integer values, sortByLong compares Long values, and sortByString compares String values by
 * leading-character category and then by compareTo. sortSomePriority first puts elements whose
 * no-argument boolean method returns true ahead of the rest, then falls back to the string
 * comparison. Every path ends in doCompare, which returns 0 for null values and for failures, and
 * reverses the order only when order is exactly "DESC".
 */
package com.prisavia.jalsalia.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 排序util
 */
public class SortUtils {

	
     private static final Collator COLLATOR = Collator.getInstance();

        /**
         * 根据实体类中的某个方法进行排序
         * 
         * @param list 要排序的列表
         * @param pritMethod 比较的优先级
         * @param method 方法名字
         * @param methodArgsClass 参数类型
         * @param methodArgs 方法对应的参数
         * @param order 排序方法 ： 升序只传空即可， 降序 "DESC"
         */
        public static <T> void sortSomePriority(List<T> list, final String pritMethod, final String method,
                final Class[] methodArgsClass, final Object[] methodArgs, final String order) {
            // Collections.sort is a stable merge sort, so elements that compare as 0 keep their
            // original relative order. The reflective lookups are repeated on every comparison.
            Collections.sort(list, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                    try {
                    	// getMethod with no parameter types finds only public methods, inherited
                    	// ones included. Each element is looked up on its own class because the
                    	// two may differ.
                    	Method compareMethod1 = o1.getClass().getMethod(pritMethod) ;
                    	Method compareMethod2 = o2.getClass().getMethod(pritMethod) ;
                    	Object[] tmp = new Object[0] ;
                    	Object flag1 = compareMethod1.invoke(o1,tmp) ;
                    	Object flag2 = compareMethod2.invoke(o2,tmp) ;
                    	// A null flag counts as false.
                    	
                    	boolean prit1 = flag1 != null && (Boolean)flag1;
                    	boolean prit2 = flag2 != null && (Boolean)flag2;
                    	// A flagged element is placed before an unflagged one regardless of order.
                    	// When both or neither are flagged, control falls through to the string
                    	// comparison. Example: flags true and false give -1.
                    	if(prit1 && prit2 == false)
                    	{
                    		return -1 ;
                    	}else if(prit1 == false && prit2 == true)
                    	{
                    		return 1 ;
                    	}
                    	
					} catch (SecurityException e) {
						// A reflection failure only prints the trace, and the comparison still
						// proceeds with the string comparison below.
						e.printStackTrace() ;
					} catch (NoSuchMethodException e) {
						e.printStackTrace() ;
					} catch (IllegalArgumentException e) {
						e.printStackTrace() ;
					} catch (IllegalAccessException e) {
						e.printStackTrace() ;
					} catch (InvocationTargetException e) {
						e.printStackTrace() ;
					}
                    // The string comparison also follows order, so "DESC" reverses
                    // tie-breaking here.
                    return doCompare(method,methodArgsClass,methodArgs,order,o1,o2,COMPARE_TYPE_STRING) ;
                }
            });
        }
        /**
         * 根据实体类中的某个方法进行排序
         * 
         * @param list 要排序的列表
         * @param method 方法名字
         * @param methodArgsClass 参数类型
         * @param methodArgs 方法对应的参数
         * @param order 排序方法 ： 升序只传空即可， 降序 "DESC"
         */
        public static <T> void sort(List<T> list, final String method, final Class[] methodArgsClass,
                final Object[] methodArgs, final String order) {
            Collections.sort(list, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                	return doCompare(method, methodArgsClass, methodArgs, order, o1, o2, COMPARE_TYPE_INT);
                }
            });
        }

         public static <T> int doCompare(final String method, final Class[] methodArgsClass,
                final Object[] methodArgs, final String order , Object o1, Object o2,int compareType) {
                int result = 0 ;
                try {
                    // The same name, parameter types and arguments apply to every element. A null
                    // methodArgsClass is treated as an empty parameter list.
                    Method compareMethod1 = o1.getClass().getMethod(method, methodArgsClass);
                    Method compareMethod2 = o2.getClass().getMethod(method, methodArgsClass);
                    // The method runs once here for the null check and again below, so it should
                    // have no side effects. A null on either side makes the two elements compare
                    // as equal.
                    if(compareMethod1.invoke(o1,methodArgs) == null || compareMethod2.invoke(o2,methodArgs) == null)
                    {
                    	return result ;
                    }
                    // The type constants choose how the returned value is unboxed. A value outside
                    // the three types leaves the result at 0.
                    if(compareType == COMPARE_TYPE_INT)
                    {
                    	// The Integer cast throws ClassCastException if the method returns another
                    	// type. The final catch then returns 0.
                    	int page1 = (Integer) compareMethod1.invoke(o1, methodArgs);
                        int page2 = (Integer) compareMethod1.invoke(o2, methodArgs);
                    	if(page1 == page2)
                    	{
                    		result = 0 ;
                    	}else
                    	{
                    		// Any order other than exactly "DESC", including null or "desc", sorts
                    		// ascending. Example: values 5 and 3 give 1 ascending, so 5 goes after
                    		// 3, and -1 with "DESC", so 5 goes first.
                    		if(order == null || !"DESC".equals(order))
                            {
                                //不是按照降序排列
                                if (page1 > page2) {
                                	result = 1 ;
                                } else {
                                	result = -1 ;
                                }
                            }else
                            {
                            	 //按照降序排列
                                if (page2 > page1) {
                                	result = 1;
                                } else {
                                	result = -1 ;
                                }
                            }
                    	}
                    }else if(compareType == COMPARE_TYPE_LONG)
                    {
                    	// Same rules as the Integer branch, applied to Long values.
                    	long page1 = (Long) compareMethod1.invoke(o1, methodArgs);
                        long page2 = (Long) compareMethod1.invoke(o2, methodArgs);
                    	if(page1 == page2)
                    	{
                    		result = 0 ;
                    	}else
                    	{
                    		if(order == null || !"DESC".equals(order))
                            {
                                //不是按照降序排列
                                if (page1 > page2) {
                                	result = 1 ;
                                } else {
                                	result = -1 ;
                                }
                            }else
                            {
                            	 //按照降序排列
                                if (page2 > page1) {
                                	result = 1;
                                } else {
                                	result = -1 ;
                                }
                            }
                    	}
                    }else if(compareType == COMPARE_TYPE_STRING)
                    {
                    	//按字符串比较
                    	String page1 = (String)compareMethod1.invoke(o1, methodArgs);
                        String page2 = (String)compareMethod1.invoke(o2, methodArgs);
                        //字母在数字前面， 数字在中文前面
                        
                        if(page1 == null || page2 == null)
                        {
                        	return result ;
                        }
                        // Only the first character decides the category. An empty string throws
                        // here, and the final catch turns that into 0.
                        char c1 = page1.charAt(0) ;
                        char c2 = page2.charAt(0) ;
                        // Letters come before digits, digits before Chinese, and Chinese before
                        // other characters. When both share a category, or neither falls in
                        // one, compareTo decides.
                        if(isLetter(c1) && !isLetter(c2))
                        {
                        	//字母在数字前面
                        	result = -1 ;
                        }else if(isNumeric(c1) && !isNumeric(c2))
                        {
                        	//数字在字母后面、中文前面
                        	if(isLetter(c2))
                        	{
                        		// A leading digit sorts after a leading letter, so "12" against
                        		// "ab" gives 1.
                        		result = 1 ;
                        	}else
                        	{
                        		result = -1 ;
                        	}
                        }else if(isChinese(c1) && !isChinese(c2))
                        {
                        	// A leading ideograph sorts after letters and digits but before any
                        	// other character.
                        	if(isLetter(c2) || isNumeric(c2))
                        	{
                        		result = 1 ;
                        	}else
                        	{
                        		result = -1 ;
                        	}
                        }else if(!isLetter(c1) && !isNumeric(c1) && !isChinese(c1)
                        		&& (isLetter(c2) || isNumeric(c2) || isChinese(c2)))
                        {
                        	// A string whose first character is in no category goes after one that
                        	// is in a category.
                        	result = 1 ;
                        }else
                        {
                        	// compareTo orders by UTF-16 code and is case-sensitive. "a9" sorts
                        	// before "b1", and "Z" sorts before "a".
                        	result = page1.compareTo(page2) ;
                        }
                        // Negating the result flips the category order and the compareTo order
                        // together.
                        if("DESC".equals(order))
                        {
                        	result = -result ;
                        }
                    }
                    
                } catch (SecurityException e) {
                } catch (NoSuchMethodException e) {
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                } catch(Exception e)
                {
                	// Reflection exceptions are dropped silently. Others, such as a failed cast or
                	// an empty string, are printed. Either way the result is still 0.
                	e.printStackTrace()  ;
                }
                
                return result ;
        }
        
        /**
         * 判断是否是字母
         */
        public static boolean isLetter(char c) {
            // Upper- and lower-case letters from any script count as letters. CJK ideographs are
            // neither, so they fall into the Chinese category instead.
            return Character.isUpperCase(c) || Character.isLowerCase(c);
        }
        
        /**
         * 判断是否是数字
         */
        public static boolean isNumeric(char c) {
            // Character.isDigit also accepts non-ASCII digits, such as full-width ones.
            return Character.isDigit(c);
        }
        
        /**
         * 比较26个字母
         */
        public static int compareInLetter(String letter1, String letter2) {
            // Uses a Chinese-locale collator on upper-cased copies, so case is ignored. A null on
            // either side returns 0.
            int result = 0;
            if (letter1 != null && letter2 != null) {
                Collator cmp = Collator.getInstance(Locale.CHINESE);
                if (cmp == null) {
                    cmp = Collator.getInstance(Locale.getDefault());
                }
                result = cmp.compare(letter1.toUpperCase(), letter2.toUpperCase());
            }
            return result;
        }
        
        /**
         * 根据Int排序
         */
        public static <T> void sortByInt(List<T> list, final String method, final Class[] methodArgsClass,
                final Object[] methodArgs, final String order) {
            Collections.sort(list, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                	return doCompare(method, methodArgsClass, methodArgs, order, o1, o2, COMPARE_TYPE_INT) ;
                }
            });
        }
        
        
        /**
         * 根据Long排序
         */
        public static <T> void sortByLong(List<T> list, final String method, final Class[] methodArgsClass,
                final Object[] methodArgs, final String order) {
            Collections.sort(list, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                	return doCompare(method, methodArgsClass, methodArgs, order, o1, o2, COMPARE_TYPE_LONG) ;
                }
            });
        }
        
        /**
         * 根据String排序
         * 
         * @param list 要排序的列表
         * @param method 方法名字
         * @param methodArgsClass 参数类型
         * @param methodArgs 方法对应的参数
         * @param order 排序方法 ： 升序只传空即可， 降序 "DESC"
         */
        public static <T> void sortByString(List<T> list, final String method, final Class[] methodArgsClass,
                final Object[] methodArgs, final String order) {
            Collections.sort(list, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                	return doCompare(method, methodArgsClass, methodArgs, order, o1, o2, COMPARE_TYPE_STRING) ;
                }
            });
        }
        
        
        /**
         * doCompare switches on these values. Any other value makes it return 0 whenever the
         * methods succeed.
         */
        public static final int COMPARE_TYPE_INT = 1 ;
        public static final int COMPARE_TYPE_LONG = 2 ;
        public static final int COMPARE_TYPE_STRING = 0 ;
        
        
        /**
         * 判断字符串中是否有中文
         */
        public static  boolean isContainsChinese(String key) {
            // Stops at the first ideograph found. A null or ideograph-free string gives false.
            boolean result = false;

            if (key != null) {
                char[] chars = key.toCharArray();
                for (char c : chars) {
                    if (isChinese(c)) {
                    	result =  true;
                    	break ;
                    }
                }
            }
            return result;
        }
        
        private static boolean isChinese(char key) {
            // The range lies inside the CJK Unified Ideographs block. Ideographs outside it and
            // CJK punctuation are not counted.
            return key >= 0x4e00 && key <= 0x9fa5;// 根据字符编码判断
        }
}
