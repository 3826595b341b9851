/*
 * Loads the image at the intent's data URI into CropImageView and writes the crop to the URI
 * string in the "output" extra. onCreate reads the size, output and type from the extras. For
 * types 1 and 2 it rejects images under 120 pixels on a side by returning qualified=false. It also
 * downsamples very large images and applies the EXIF rotation. SaveImageTask crops and writes off
 * the main thread, then finishes with STATE_UNSET.
 */
package com.dordevel.yizhe.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.photo.FilePickerActivity;
import com.dordevel.yizhe.util.ExifUtil;
import com.dordevel.yizhe.util.ScreenUtil;
import com.dordevel.yizhe.widget.CropImageView;
import com.dordevel.yizhe.widget.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCropActivity extends BaseActivity {

	/**
	 * Defaults are used only when the intent lacks outputX/outputY.
	 */
	private int outputWidth = 680;
	private int outputHeight = 680;
	private CompressFormat compressFormat = CompressFormat.JPEG;
    /**
     * Set once a bitmap has been placed in cropView.
     */
    boolean imageLoaded = false;
    private int cropType;
	private String outputPath;
	private CropImageView cropView;

   
	
	class SaveImageTask extends AsyncTask<Void, Void, Void> {
		
		private Bitmap croppedBitmap;
		@Override
		protected void onPreExecute() {}
		/**
		 * Runs on the background thread. The returned bitmap is written as JPEG at quality 75
		 * through the content resolver, so outputPath must parse to a writable URI. A write
		 * failure is only printed, and the activity still finishes normally.
		 */
		protected Void cropAndSave(Void... params) {
			Uri saveUri = Uri.parse(outputPath);
			croppedBitmap = cropView.a(outputWidth, outputHeight);
			
			try (OutputStream out = getContentResolver().openOutputStream(saveUri)) {
				croppedBitmap.compress(compressFormat, 75, out);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		/**
		 * Runs on the main thread after the write. It recycles the bitmap only after compress has
		 * finished with it.
		 */
		protected void finishSave(Void result){
			setResult(STATE_UNSET);
			croppedBitmap.recycle();
			finish();
		};
		@Override
		protected Void doInBackground(Void... params) {
			return cropAndSave(params);
		}
		@Override
		protected void onPostExecute(Void result) {
			finishSave(result);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off BaseActivity's swipe-to-close, so cropping gestures do not close the screen.
		scrollLeftFinish=false;
		setContentView(R.layout.activity_image_crop);
		findViewById(R.id.back).setOnClickListener(new ImageCropCloseClickListener(this));
		findViewById(R.id.finish).setOnClickListener(new ImageCropSaveClickListener(this));
		cropView = (CropImageView) findViewById(R.id.src_pic);
		
		Intent intent = getIntent();
		if (intent == null){
			ToastUtil.show(this, "参数错误");
			finish();
			return;
		} else {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				
				outputWidth=extras.getInt("outputX", outputWidth);
				outputHeight=extras.getInt("outputY", outputHeight);
				outputPath=extras.getString("output", "");
				cropType=extras.getInt("type");
				switch (cropType) {
				case 1:
					setTitleText("选取头像");
					break;
				case 2:
					setTitleText("选取背景");
					break;
				default:
					setTitleText("选取图像");
					break;
				}
				
				
				Uri imageUri = intent.getData();
				if (imageUri == null) {
					ToastUtil.show(this, "参数错误");
					finish();
					return;
				}

				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					// With inJustDecodeBounds true, only outWidth and outHeight are filled in; no
					// bitmap is built.
					decode(imageUri, opts);
					// Both checks use the same 120-pixel minimum; other crop types are never
					// rejected.
					boolean imageTooSmall4Avtar = cropType == 1 && (opts.outHeight < 120 || opts.outWidth < 120);
					boolean imageTooSmall4Cover = cropType == 2 && (opts.outHeight < 120 || opts.outWidth < 120);
					if (!imageTooSmall4Avtar && !imageTooSmall4Cover) {
						float expand = 2f;
						Bitmap resB;
						// 图片超过屏幕尺寸两倍时按比例缩小采样
						if (opts.outHeight > ScreenUtil.getScreenHeight() * expand || opts.outWidth > ScreenUtil.getScreenWidth() * expand) {
							// Uses the larger of the two ratios so that both dimensions come down.
							// For example, an image about four times the screen size each way
							// gives a sample size of about 2, which halves each side.
							int scaleY = Math.round(opts.outHeight / ScreenUtil.getScreenHeight() / expand);
							int scaleX = Math.round(opts.outWidth / ScreenUtil.getScreenWidth() / expand);
							opts.inJustDecodeBounds = false;
							opts.inSampleSize = Math.max(scaleY, scaleX);
							resB = decode(imageUri, opts);
						} else {
							// Each decode call opens a new stream, because the bounds pass has
							// already used up the previous one.
							resB = decode(imageUri, null);
						}
						// 设置图片旋转角度，需要判断是否需要旋转
						int degree =ExifUtil.getRotationDegree(this, imageUri);
						if (degree!=0) {
							Bitmap resBitmap = FilePickerActivity.rotateBitmap(resB,degree, true);
							cropView.setImageBitmap(resBitmap);
						} else {
							cropView.setImageBitmap(resB);
						}
						imageLoaded = true;
					} else {
						// Sends STATE_UNSET with qualified=false, so the caller shows its size
						// dialog rather than uploading.
						Intent result = new Intent();
						result.putExtra("qualified", false);
						setResult(STATE_UNSET, result);
						finish();
					}
				
				}catch (Exception e) {
					e.printStackTrace();
					finish();
				} 
			} else {
				ToastUtil.show(this, "参数错误");
				finish();
				return;
			}
		}
	}

	/**
	 * The stream is closed by try-with-resources. With non-null opts, the decode follows their
	 * sampling or bounds-only mode.
	 */
	private Bitmap decode(Uri uri, BitmapFactory.Options opts) throws IOException {
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in, null, opts);
		}
	}
}
