// Stand-in for a self-update library's cache setting: it keeps the size it is given.
package service.client.core;

public class CacheInfo {

	public static int cacheSize;

	public static void setCacheSize(int size) {
		cacheSize = size;
	}
}
