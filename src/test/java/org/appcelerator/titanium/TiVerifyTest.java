/*
 * Tests TiVerify.filterDataInRange, which these cases show decrypting an AES ciphertext range of a
 * buffer using the 16-byte key stored in its last bytes. A helper builds such buffers, and the
 * tests cover a plain decrypt, null input, negative offset and length, and an altered key.
 */
package org.appcelerator.titanium;

import static org.junit.Assert.*;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class TiVerifyTest {

	/**
	 * Builds three leading bytes, the text encrypted with the key, then the key.
	 */
	private static byte[] buffer(String text, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		byte[] enc = cipher.doFinal(text.getBytes());
		// The three leading bytes stay zero; a 12-byte text pads to one 16-byte block, giving 35
		// bytes.
		byte[] out = new byte[3 + enc.length + 16];
		System.arraycopy(enc, 0, out, 3, enc.length);
		System.arraycopy(key, 0, out, out.length - 16, 16);
		return out;
	}

	@Test
	public void decryptsRange() throws GeneralSecurityException {
		byte[] in = buffer("hello, world", "0123456789abcdef".getBytes());
		assertEquals("hello, world", new String(TiVerify.filterDataInRange(in, 3, 16)));
	}

	@Test
	public void rules() throws GeneralSecurityException {
		assertNull(TiVerify.filterDataInRange(null, 0, 0));
		// Strips the three leading bytes, so the ciphertext sits at 0 to 15 and the key at 16 to
		// 31.
		byte[] in = Arrays.copyOfRange(buffer("abc", new byte[16]), 3, 35);
		// A negative offset still yields the text, as offset 0 would.
		assertEquals("abc", new String(TiVerify.filterDataInRange(in, -5, 16)));
		assertEquals(0, TiVerify.filterDataInRange(in, 0, -1).length);
	}

	@Test(expected = GeneralSecurityException.class)
	public void changedKeyFails() throws GeneralSecurityException {
		byte[] in = buffer("hello, world", new byte[16]);
		// Altering the stored key's last byte must make decryption throw.
		in[in.length - 1] = 1;
		TiVerify.filterDataInRange(in, 3, 16);
	}
}
