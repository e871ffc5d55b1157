/*
 * Loads a binary string table from a classpath resource into static arrays shared by the whole
 * app. binLoadStrings reads the file whole through createByteArrayFromResource, checks a version
 * byte, then reads a flag, a big-endian two-byte count and, per entry, two optional ids, a
 * two-byte byte length and that many bytes decoded by binReadUTF. str and m_strings give indexed
 * access afterwards. On a version mismatch it prints a message and returns, leaving the earlier
 * table in place.
 */
package com.garvitec.seabirds.social;

import com.garvitec.seabirds.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class binStringReader {
	/**
	 * m_id1 and m_id2 are only reassigned when the file's flag byte is 1; otherwise they keep what
	 * an earlier load left.
	 */
	public static short[] m_id2 = null;
	public static byte[] m_id1 = null;
	public static String m_strings[] = null;

	public static void binLoadStrings(String filename){
	    InputStream is = null;
		try {
	    	// When the resource cannot be read this is null, so the first index below throws.
	    	byte b[] = createByteArrayFromResource(filename);
	    	int indx = 0;
	    	if(b[indx++] != CURRENT_EXPORTER_VERSION){
		    	System.out.println("\u0420\u045c\u0420\u00b5\u0420\u0454\u0420\u0455\u0421\u0402\u0421\u0402\u0420\u00b5\u0420\u0454\u0421\u201a\u0420\u0405\u0420\u00b0\u0421\u040f \u0420\u0406\u0420\u00b5\u0421\u0402\u0421\u0403\u0420\u0451\u0421\u040f \u0421\u040c\u0420\u0454\u0421\u0403\u0420\u0457\u0420\u0455\u0421\u0402\u0421\u201a\u0420\u00b5\u0421\u0402\u0420\u00b0");
		    	return;
		    }
		    // Byte 0 is the version and byte 1 the flag (1 means ids present); bytes 2 and 3 hold
		    // the count, so entries start at offset 4.
		    boolean strings_id2_present = b[indx++]==1;
		    int count = binGet2byteInt(b, indx);
		    indx+=2;
		    
		    m_strings = new String[count];

		    if(strings_id2_present)
		    {
		      m_id1 = new byte[count];
	      	  m_id2 = new short[count];
		    }
		    // With the flag set, an entry at offset 4 has m_id2 at 4 and 5, m_id1 at 6, the length
		    // at 7 and 8, and text from 9.
		    for(int i = 0; i<count; i++)
		    {
		      if(strings_id2_present)
		      	  {
		    	  	// The cast to short turns values above 32767 negative.
		    	  	m_id2[i] = (short)binGet2byteInt(b, indx);
		    	  	indx+=2;
		    	  	m_id1[i] = b[indx++];
		      	  }
	    	  int byteLength = binGet2byteInt(b, indx);
	    	  indx++;
	    	  indx++;
	    	  m_strings[i] = binReadUTF(b, indx, byteLength);
	    	  indx+=byteLength;
		    }
		} finally{
		    if (is!= null) try {is.close();} catch (Throwable e1) {}
		}
	 }
	
	public static int binGet2byteInt(byte [] b, int i) {
		// Masking with 0xff stops sign extension, so bytes 0x01 and 0x2C give 256 + 44 = 300,
		// within 0 to 65535.
		int i1 = (0xff & b[i]) << 8;
		i1+=(0xff & b[i+1]);
		return i1;
	}

	private static final byte CURRENT_EXPORTER_VERSION = 2;

	/**
	 * Decodes len bytes from offset, choosing a 2-, 3- or 4-byte sequence from the lead byte's top
	 * bits when enough bytes remain; for 0xC3 0xA9 it gives (3 << 6) | 0x29 = 0xE9.
	 */
	private static final String binReadUTF(final byte[] buff, int offset, final int len) {
		final StringBuffer sb = new StringBuffer();
		int b, b2, b3;
		for (int i = 0; i < len; i++) {
			b = buff[offset+i];
			if (((b & 0xE0) == 0xC0) && i < len - 1) {
				b2 = buff[offset+(++i)];
				b = ((b & 0x1F) << 6) | (b2 & 0x3F);
			} else if (((b & 0xF0) == 0xE0) && i < len - 2) {
				b2 = buff[offset+(++i)];
				b3 = buff[offset+(++i)];
				b = ((b & 0x0F) << 12) | ((b2 & 0x3F) << 6) | (b3 & 0x3F);
			} else if (((b & 0xF8) == 0xF0) && i < len - 3) {
				b2 = buff[offset+(++i)];
				b3 = buff[offset+(++i)];
				b = ((b&7)<<18) | ((b2&0x3F)<<12) | ((b3&0x3F)<<6) | (buff[offset+(++i)]&0x3F);
			}
			// Code points above 0xFFFF, which only 4-byte sequences produce, need appendCodePoint
			// to become a surrogate pair; everything else is a single char.
			if (Character.isSupplementaryCodePoint(b))
				sb.appendCodePoint(b);
			else
				sb.append((char) b);
		}
		return sb.toString();
	}
	
	public final static String str(int id)
	{
		// No bounds check: the same preconditions as indexing m_strings apply.
		return m_strings[id];
	}
	// Reads the whole resource into a byte array; returns null if it cannot be read.
	static byte[] createByteArrayFromResource(String resourceName) {
		InputStream is = null;
		try {
			is = GameActivity.instance.getClass().getResourceAsStream(resourceName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies one byte at a time until read returns -1; a null stream from
			// getResourceAsStream throws here, and the catch makes the method return null.
			for (int b = is.read(); b >= 0; b = is.read()) {
				baos.write(b);
			}
			return baos.toByteArray();
		} catch (Exception e) {
		} finally {
			// The stream is closed on both the success and failure paths.
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
				}
			}
		}
		return null;
	}
}
