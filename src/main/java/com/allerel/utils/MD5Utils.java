/*
 * Computes the MD5 digest of a file's contents as uppercase hex, either the full 32-character form
 * or its middle 16 characters. Both readers stream the file in 2048-byte chunks into a
 * MessageDigest and share byteToHexString for the conversion. Any exception is printed and turns
 * into a null result.
 */
package com.allerel.utils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5Utils {
	public MD5Utils()
	{
		if (ClassVerifier.PREVENT_VERIFY)
		{
			System.out.println(HackLoger.class);
		}
	}

	public static String getFileMD5(String filePath)
	{
		// Returns null for a null path or a path that does not exist, without opening any stream.
		if(filePath!=null)
		{
			File file = new File(filePath);
			if (file.exists())
			{
				return getFileMD5(file);
			}
		}
		return null;
	}
	/**获取文件的md5值*/
	public static String getFileMD5(File file)
	{
		FileInputStream in = null;
		String md5 = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[2048];	//用于缓存
			int len = 0;
			long start = System.currentTimeMillis();
			while ((len = in.read(buffer)) != -1)
			{
				digest.update(buffer, 0, len);
			}
			byte[] bytes = digest.digest();
			in.close();
			md5 = byteToHexString(bytes).toUpperCase();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return md5;
	}
	
	public static String getFileMD5_16bit(File file)
	{
		FileInputStream in = null;
		String md5 = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[2048];	//用于缓存
			int len = 0;
			long start = System.currentTimeMillis();
			while ((len = in.read(buffer)) != -1)
			{
				digest.update(buffer, 0, len);
			}
			// 16位MD5取32位结果的中间16个字符
			md5 = byteToHexString(digest.digest()).substring(8, 24).toUpperCase();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return md5;
	}

	/**
	 * Lowercase table indexed by a nibble value from 0 to 15.
	 */
	static char[] hexdigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 字节数组转成16进制表示形式
	 */
	private static String byteToHexString(byte[] tmp)
	{
		String s;
		char str[] = new char[16 * 2]; // 每个字节用 16进制表示的话，使用两个字符， 所以表示成16进制需要 32 个字符
		int k = 0; // 表示转换结果中对应的字符位置
		for (int i = 0; i < 16; i++)
		{ // 从第一个字节开始，对 MD5 的每一个字节
			byte byte0 = tmp[i]; // 转换成 16进制字符的转换
			str[k++] = hexdigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换,
														// >>>
														// 为逻辑右移，将符号位一起右移
			str[k++] = hexdigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
		}
		s = new String(str); // 换后的结果转换为字符串
		return s;
	}
}
