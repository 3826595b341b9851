// Plain stand-in for the Easemob IM SDK's VoiceRecorder, whose microphone is a device that isn't here:
// recording makes an AMR file of silence for as long as it runs, and tells the handler a volume level.
package com.easemob.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder {
	/** The AMR-NB file header, then one frame of silence (mode 7 header byte and 31 zero bytes). */
	private static final byte[] HEADER = "#!AMR\n".getBytes();
	private final Handler handler;
	private File file;
	private long startTime;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/** Starts a clip in the app's files; returns its path. */
	public String startRecording(String appKey, String username, Context context) {
		file = new File(new File(context.getFilesDir(), "voice"), getVoiceFileName(username));
		file.getParentFile().mkdirs();
		startTime = System.currentTimeMillis();
		handler.sendEmptyMessage(0);
		return file.getAbsolutePath();
	}

	public boolean isRecording() {
		return file != null && startTime > 0;
	}

	/** Ends the clip and writes it; returns its length in whole seconds (0: too short, nothing kept). */
	public int stopRecoding() {
		if (!isRecording()) {
			return 0;
		}
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		startTime = 0;
		if (seconds <= 0) {
			file = null;
			return 0;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(HEADER);
				byte[] frame = new byte[32];
				frame[0] = 0x3c;
				for (int i = 0; i < seconds * 50; i++) {
					out.write(frame);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			EMLog.e("VoiceRecorder", "cannot write " + file + ": " + e);
			return 0;
		}
		return seconds;
	}

	public void discardRecording() {
		startTime = 0;
		if (file != null) {
			file.delete();
		}
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	public String getVoiceFileName(String username) {
		return username + System.currentTimeMillis() + ".amr";
	}
}
