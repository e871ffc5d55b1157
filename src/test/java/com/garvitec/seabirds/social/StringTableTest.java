/*
 * Checks that SocialManager.reloadStrings loads version 2 tables into binStringReader, with
 * non-ASCII text and with or without ids. A version 3 table, or a run started with 3 that has no
 * social backend, must leave the loaded strings untouched.
 */
package com.garvitec.seabirds.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.garvitec.seabirds.GameTestBase;

import org.junit.Test;

public class StringTableTest extends GameTestBase {

	@Test
	public void reloadStringsLoadsVersion2TablesWithAndWithoutIds() throws Exception
	{
		start(1);
		writeTable("ids.bin", 2, new int[] { 40000, 7, 12, 200 }, "Größe €", "Привет");
		SocialManager.reloadStrings("ids.bin");
		assertArrayEquals(new String[] { "Größe €", "Привет" }, binStringReader.m_strings);
		// Ids come in pairs per string, id1 then id2: (40000, 7) and (12, 200). They are narrowed,
		// so 40000 as a short is 40000 - 65536 = -25536, and 200 as a byte is -56.
		assertArrayEquals(new short[] { -25536, 12 }, binStringReader.m_id2);
		assertArrayEquals(new byte[] { 7, (byte) 200 }, binStringReader.m_id1);

		writeTable("plain.bin", 2, null, "Hi", "ok");
		SocialManager.reloadStrings("plain.bin");
		assertEquals("ok", binStringReader.str(1));
		// A table without ids leaves the previous id arrays in place, so m_id2[0] is still -25536.
		assertEquals(-25536, binStringReader.m_id2[0]);

		String[] loaded = binStringReader.m_strings;
		writeTable("v3.bin", 3, null, "new");
		SocialManager.reloadStrings("v3.bin");
		// The version 3 table is ignored, and the very same strings array stays loaded.
		assertSame(loaded, binStringReader.m_strings);
	}

	@Test
	public void reloadStringsNeedsASocialBackend() throws Exception
	{
		start(3);
		String[] loaded = binStringReader.m_strings;
		writeTable("sms.bin", 2, null, "unused");
		SocialManager.reloadStrings("sms.bin");
		assertSame(loaded, binStringReader.m_strings);
	}
}
