/*
 * Computes MD5 digests of a file's contents or a string's UTF-8 bytes and renders them as
 * lowercase hex through byteToHexStringSingle; both getMD5 methods return null when hashing fails.
 */
package com.pelnolin.android.newsapp.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class _Md5Encode {
	/**
	 * 本地文件的MD5加密
	 */

	public static String getMD5(File file) {
		FileInputStream fis = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(file);
			byte[] buffer = new byte[2048];
			int length = -1;
			// Reads 2048-byte chunks so a large file never has to fit in memory; only the bytes
			// actually read are hashed.
			while ((length = fis.read(buffer)) != -1) {
				md.update(buffer, 0, length);
			}
			byte[] b = md.digest();
			return byteToHexStringSingle(b);
      } catch (Exception e) {
			e.printStackTrace();
			// Any error, such as a missing file, yields null; the stream is still closed in
			// finally.
			return null;
		}finally{
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * 字符串MD5加密
	 * @param txt
	 * @return
	 */
	public static String getMD5(String txt) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null txt throws here, since only the two checked exceptions are caught.
			byte[] b = md.digest(txt.getBytes("utf-8"));
			return byteToHexStringSingle(b);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
		return null;

	}

	/**
	 * 返回md5 值
	 * 
	 * @param byteArray
	 * @return
	 */

	public static String byteToHexStringSingle(byte[] byteArray) {

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {

			// Each byte is masked to 0..255 and padded to two hex digits: 0x0A gives "0a", -1
			// gives "ff", so a 16-byte MD5 digest becomes 32 characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)

				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));

			else

				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));

		}

		return md5StrBuff.toString();

	}
	public static void main(String[] args) {
		

	}
}
