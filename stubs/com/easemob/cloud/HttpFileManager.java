// Plain stand-in for the Easemob IM SDK's HttpFileManager, whose file server isn't here: it fetches
// the file from the URL it is given (full, or relative to the storage URL), on the calling thread.
package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class HttpFileManager {
	private final String storageUrl;

	public HttpFileManager(Context context, String storageUrl) {
		this.storageUrl = storageUrl;
	}

	/** Saves the remote file at localPath; the callback hears progress in percent, then success or error. */
	public void downloadFile(String remotePath, String localPath, String appKey, Map<String, String> headers, CloudOperationCallback callback) {
		File file = new File(localPath);
		try {
			URL url = storageUrl == null || storageUrl.length() == 0 ? new URL(remotePath) : new URL(new URL(storageUrl), remotePath);
			URLConnection connection = url.openConnection();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode() + " for " + url);
			}
			long size = connection.getContentLength();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				int reported = -1;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					done += n;
					int percent = size > 0 ? (int) (done * 100 / size) : 0;
					if (percent != reported && percent < 100) {
						reported = percent;
						callback.onProgress(percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			callback.onProgress(100);
			callback.onSuccess(localPath);
		} catch (IOException e) {
			file.delete();
			callback.onError(e.toString());
		}
	}
}
