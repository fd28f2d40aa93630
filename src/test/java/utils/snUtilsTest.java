/*
 * Checks snUtils helpers on fixed inputs: sorted key iteration, swapping day and year in dates,
 * UTF-8 form encoding and removing one query parameter.
 */
package utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class snUtilsTest
{
	private final snUtils u = new snUtils();

	/**
	 * Joins what the iterator yields, so key order shows as one string such as abc.
	 */
	private static String joined(Iterator it)
	{
		StringBuilder sb = new StringBuilder();
		while(it.hasNext())
		{
			sb.append(it.next());
		}
		return sb.toString();
	}

	@Test
	public void iteratesKeysInSortedOrder()
	{
		List<String> keys = Arrays.asList("b", "c", "a");
		Hashtable<String, String> table = new Hashtable<String, String>();
		HashMap<String, String> map = new HashMap<String, String>();
		for(String k : keys)
		{
			table.put(k, k);
			map.put(k, k);
		}
		assertEquals("abc", joined(u.getSortedHashtableIterator(table)));
		assertEquals("abc", joined(u.getSortedHashMapIterator(map)));
		assertEquals("abc", joined(u.getSortedSetIterator(new HashSet<String>(keys))));
	}

	@Test
	public void swapsDateOrderKeepingSeparatorsAndTail()
	{
		// Separators and the time tail stay; only day and year trade places.
		assertEquals("2026/12/31 10:00", u.dmy2ymd("31/12/2026 10:00"));
		assertEquals("31-12-2026", u.ymd2dmy("2026-12-31"));
	}

	@Test
	public void encodesAsUTF8()
	{
		// Space becomes +, & becomes %26 and é its two UTF-8 bytes, %C3%A9.
		assertEquals("a+b%26%C3%A9", u.getEncodeUTF8("a b&é"));
	}

	@Test
	public void removesParamFromMiddleAndEnd()
	{
		assertEquals("a=1&c=3", u.removeParamFromURLQueryString("a=1&b=2&c=3", "b"));
		assertEquals("a=1&b=2", u.removeParamFromURLQueryString("a=1&b=2&c=3", "c"));
		// Removing id must leave userid alone, so only a whole name matches.
		assertEquals("userid=5", u.removeParamFromURLQueryString("userid=5&id=3", "id"));
	}
}
