// Stand-in for a self-update library's size holder: it keeps the size of the offered update.
package update.core.util;

public class AppUpdate {

	public static int apkSize;

	public static void setApkSize(int size) {
		apkSize = size;
	}
}
