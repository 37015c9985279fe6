/*
 * Checks LruCache's size-based eviction and removal hook, that clear waits while another thread
 * holds the cache's monitor, and SoftCache's put, get, remove and clear on a value kept reachable.
 */
package fr.pcsoft.wdjava.core.cache;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The LRU and soft caches.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	@Test
	public void lruCacheEvictsLeastRecentlyUsedBySize() {
		final List<String> removed = new ArrayList<String>();
		LruCache<String, String> cache = new LruCache<String, String>(5) {
			@Override
			protected int sizeOf(String code, String value) {
				return value.length();
			}

			@Override
			protected void entryRemoved(String value) {
				removed.add(value);
			}
		};
		cache.put("a", "11");
		cache.put("b", "22");
		assertEquals("11", cache.get("a")); // "a" becomes the most recent
		// After "a" was read, "b" is least recent; adding "c" brings the total to 6, over 5, so
		// "b" is removed and passed to entryRemoved.
		cache.put("c", "33"); // size 6 > 5: "b" goes
		assertNull(cache.get("b"));
		assertEquals("11", cache.get("a"));
		assertEquals("33", cache.get("c"));
		assertEquals("[22]", removed.toString());
		// put returns the previous value, and replacing "33" by "3" brings the total to 2 + 1 = 3.
		assertEquals("33", cache.put("c", "3"));
		// 3 + 2 = 5 equals the limit, so nothing is evicted.
		cache.put("d", "44"); // size 5: nothing goes
		assertEquals("11", cache.get("a"));
		assertEquals("3", cache.remove("c"));
		// A null key is accepted and yields no previous value.
		assertNull(cache.put(null, "x"));
		cache.clear();
		assertNull(cache.get("a"));
	}

	@Test
	public void lruCacheClearWaitsForAnotherThreadUsingIt() throws Exception {
		final LruCache<String, String> cache = new LruCache<String, String>(5);
		cache.put("a", "1");
		Thread clearing = new Thread(() -> cache.clear());
		// Holding the cache's monitor keeps the clearing thread blocked, since clear synchronizes
		// on the cache; after 200 ms the value is still there.
		synchronized (cache) { // as a put, get or evict running on this thread
			clearing.start();
			clearing.join(200);
			assertEquals("1", cache.get("a"));
		}
		// Once the monitor is released, clear completes and the entry is gone.
		clearing.join();
		assertNull(cache.get("a"));
	}

	@Test
	public void softCacheKeepsReachableValues() {
		SoftCache<Integer, Object> cache = new SoftCache<Integer, Object>();
		// The local keeps the value strongly reachable, so its soft reference is not cleared
		// during the test.
		Object value = new Object();
		assertNull(cache.put(1, value));
		assertSame(value, cache.get(1));
		assertSame(value, cache.remove(1));
		assertNull(cache.get(1));
		cache.put(2, value);
		cache.clear();
		assertNull(cache.get(2));
	}
}
