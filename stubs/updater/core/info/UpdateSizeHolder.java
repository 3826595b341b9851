// Stand-in for a self-update library's size holder: it keeps the size of the offered update.
package updater.core.info;

public class UpdateSizeHolder {

	public static long size;

	public static void setSize(long updateSize) {
		size = updateSize;
	}
}
