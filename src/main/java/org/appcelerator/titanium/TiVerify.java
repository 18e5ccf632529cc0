package org.appcelerator.titanium;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * A simple class that exposes an access point for data verification.
 * </p>
 */
public final class TiVerify {

	private static final String logTag = "TiVerify";
	
	/**
	 * Decrypts a range of the given buffer with AES, using the last 16 bytes
	 * of the buffer as the key. This is just an AES decoder pretty much.
	 * 
	 * @param inData buffer holding the encrypted data, with the key in its last 16 bytes
	 * @param offset start of the range to decrypt; negative values become 0
	 * @param length length of the range to decrypt; negative values become 0
	 * @return the resultant data of the filtering operation, or null if inData is null
	 * @throws GeneralSecurityException if the decryption fails
	 */
	public static byte []filterDataInRange(byte[] inData, int offset, int length) throws GeneralSecurityException {
	    if (null == inData) {
	        return null;
	    }
	    byte[] rBuff = null;
	    // Clamping keeps negative arguments away from doFinal; a zero length still runs through
	    // the cipher.
	    if (offset < 0) {
	        offset = 0;
	    }
	    if (length < 0) {
	        length = 0;
	    }

	    // Target the last 128 bits units of the data buffer.
	    //
	    int keyStart = inData.length - 16;
        // A buffer shorter than 16 bytes makes keyStart negative, so SecretKeySpec throws an
        // unchecked exception, not GeneralSecurityException.
        SecretKeySpec key = new SecretKeySpec(inData, keyStart, 16, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The range is not bounded by keyStart, so it may include the key bytes.
        rBuff = cipher.doFinal(inData, offset , length);

        return rBuff;
	}
}
