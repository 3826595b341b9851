package com.dordevel.yizhe.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the phone's camera recorder and media scanner, which are devices: a take that is
 * stopped leaves a video file at the recorder's output path, whose first frame the metadata reader
 * then gives; a take still running when its maximum duration passes is reported as the device
 * does (info 800); a scan finishes at once with the file's Uri.
 */
public class RecordingDevice {

	@Implements(MediaRecorder.class)
	public static class Recorder extends ShadowMediaRecorder {
		@RealObject
		private MediaRecorder recorder;

		@Implementation
		@Override
		protected void start() {
			super.start();
			if (getMaxDuration() > 0) {
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					if (getState() == STATE_RECORDING && getInfoListener() != null) {
						getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
					}
				}, getMaxDuration());
			}
		}

		@Implementation
		@Override
		protected void stop() {
			super.stop();
			String path = getOutputPath();
			try {
				FileOutputStream out = new FileOutputStream(path);
				out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
				out.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			frame.eraseColor(Color.DKGRAY);
			ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
		}
	}

	@Implements(MediaScannerConnection.class)
	public static class Scanner extends ShadowMediaScannerConnection {
		@RealObject
		private MediaScannerConnection connection;

		private MediaScannerConnection.MediaScannerConnectionClient client() {
			return ReflectionHelpers.getField(connection, "mClient");
		}

		@Implementation
		protected void connect() {
			client().onMediaScannerConnected();
		}

		@Implementation
		protected void scanFile(String path, String mimeType) {
			new Handler(Looper.getMainLooper()).post(() -> client().onScanCompleted(path, Uri.fromFile(new File(path))));
		}

		@Implementation
		protected void disconnect() {
		}
	}
}
