/*
 * Builds a login payload for a remote service, with hashing and several other operations left to
 * native methods. encryptPayload derives a 16-character key from the MD5 of the password hash plus
 * a random value, and RSA-encrypts it with the supplied key. It then RC4-encrypts an
 * "S<guid>:<hex>" body under a fixed key, RSA-encrypts that fixed key with an embedded public key,
 * and concatenates the parts with length fields before Base64-encoding. rsaEncrypt and rc4Encrypt
 * return null instead of throwing for the checked crypto exceptions they catch.
 */
package cn.dalrelia;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class DalreLiaEncrypt {
	static native String AESEncrypt(String val, String key);

	static native String Decrypt(String val, int mMakeWScount);

	static native String Decrypt2(String val);

	static native String Encrypt(String val, int mMakeWScount);

	/**
	 * Builds the Base64 payload: header, byte-reversed RSA block of the RC4 key,
	 * length field and the RC4-encrypted "S<guid>:<hex>" body.
	 */
	static String encryptPayload(String password, String rasKey,
			String random, String guid) {
		String a2 = null;
		// Takes the 16 characters from index 8 up to 24 of the second digest, so getMd5 must
		// return at least 24 characters or substring throws.
		a2 = getMd5(new StringBuilder(String.valueOf(getMd5(password)))
				.append(random).toString()).substring(8, 24);
		String m1 = new StringBuilder("S").append(guid).append(":").toString();
		byte[] c3 = rsaEncrypt(a2, rasKey);
		// The RSA block is hex-encoded (two characters per byte) and uppercased, so a 128-byte
		// block becomes 256 ASCII bytes appended after "S<guid>:".
		byte[] m2 = bytesToHex(c3).toUpperCase().getBytes();
		byte[] c1 = new byte[m1.getBytes().length + m2.length];
		System.arraycopy(m1.getBytes(), 0, c1, 0, m1.getBytes().length);
		System.arraycopy(m2, 0, c1, m1.getBytes().length,
				m2.length);

		// RC4 is a stream cipher, so c3 has the same length as c1; for guid "abc" that is 5 + 256
		// = 261 bytes, and c5 becomes "00000261".
		c3 = rc4Encrypt(c1, "B8BB054AB079641D");
		byte[] c5 = String.format("%08d", Integer.valueOf(c3.length))
				.getBytes();

		c1 = rsaEncrypt(
				"B8BB054AB079641D",
				"30818902818100d956809023b20ddea52ce22834f019694cfcea0f1833fdced54ae837232574b4ddc0208842b8f72ab053d97a827dd181b1848cc857a2a315f39d4d2bde20445ed91c68256d542bc8d5d10a5716b7f53c40d5291a627d006edb6d9abe6cec4c00698e4765c951534f4aedec61e77df29c9ab3052ae6c9b5dbc71aa72e1b78288a2e0fdb4384");
		// Produces a 20-byte header of eight digits and twelve zeros; a 128-byte RSA block gives
		// "00000140000000000000".
		byte[] c23 = String.format("%08d%s", Integer.valueOf(c1.length + 12),
				"000000000000").getBytes();

		// reverse the byte order of the 128-byte RSA block
		byte[] c33 = new byte[c1.length];
		// Starting at 127 means c1 must be exactly 128 bytes: with fewer bytes the copy reads
		// stale high indexes, and with more the index goes negative.
		int offsetPubKeyEnd = 127;
		for (int i = 0; i < c1.length; i++) {
			c33[i] = c1[offsetPubKeyEnd];
			offsetPubKeyEnd--;
		}

		// Layout is header (20) + reversed RSA block + body length (8) + RC4 body; with a 128-byte
		// block and guid "abc" this totals 20 + 128 + 8 + 261 = 417 bytes.
		byte[] sendData = new byte[20 + c33.length + 8 + c3.length];
		System.arraycopy(c23, 0, sendData, 0, 20);

		System.arraycopy(c33, 0, sendData, 20, c33.length);

		System.arraycopy(c5, 0, sendData, 20 + c33.length, 8);

		System.arraycopy(c3, 0, sendData, 20 + c33.length + 8,
				c3.length);

		// Flag 2 is Base64.NO_WRAP, so the result is one line with no line breaks.
		return new String(Base64.encode(sendData, 2));
	}

	/**
	 * Emits two lowercase hex digits per byte, high nibble first; because >> binds tighter than &,
	 * 0xF masks away sign extension, so byte 0xA7 yields "a7".
	 */
	private static String bytesToHex(byte[] bytes) {
		String strHex = new String();
		for (int n = 0; n < bytes.length; n++) {
			strHex = new StringBuilder(String.valueOf(strHex)).append(
					Integer.toHexString(0xF & bytes[n] >> 4)).toString();
			strHex = new StringBuilder(String.valueOf(strHex)).append(
					Integer.toHexString(0xF & bytes[n])).toString();
		}
		return strHex;
	}

	/**
	 * Returns null after printing the stack trace when any caught exception occurs, so callers get
	 * null rather than an exception.
	 */
	private static byte[] rsaEncrypt(String val, String key) {
		byte[] encrypted = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");

			// key is a hex-encoded DER public key
			byte[] RsaKeyBuff = new byte[key.length() / 2];
			// Each pair of characters forms one byte, high digit first; an odd-length key makes
			// charAt(i + 1) throw past the end, and that exception is not caught here.
			for (int i = 0; i < key.length(); i += 2) {
				RsaKeyBuff[(i / 2)] = (byte) ((Character.digit(
						key.charAt(i), 16) << 4)
						+ Character.digit(key.charAt(i + 1),
								16));
			}

			a.a.a.a.a_2 rsaKey = a.a.a.a.a_2.a(a.a.a.s.a(RsaKeyBuff));

			// RSAPublicKeySpec takes the modulus first and the public exponent second, so the
			// parsed key's a() and d() must supply them in that order.
			RSAPublicKeySpec spec = new RSAPublicKeySpec(
					rsaKey.a(), rsaKey.d());
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKey publickey = (RSAPublicKey) keyFactory.generatePublic(spec);
			cipher.init(Cipher.ENCRYPT_MODE, publickey);
			encrypted = cipher.doFinal(val.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return encrypted;
	}

	/**
	 * The key's bytes under the default charset become the RC4 key; the result is null when any
	 * caught exception occurs.
	 */
	private static byte[] rc4Encrypt(byte[] val, String key) {
		byte[] encbuffer = null;
		try {
			Cipher cipher = Cipher.getInstance("RC4");
			SecretKeySpec k = new SecretKeySpec(key.getBytes(), "RC4");
			cipher.init(Cipher.ENCRYPT_MODE, k);
			encbuffer = cipher.doFinal(val);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return encbuffer;
	}

	static native String getKey();

	static native String getMd5(String val);

	static native int makeKey();

	static native int[] passlevel(String a1);
}
