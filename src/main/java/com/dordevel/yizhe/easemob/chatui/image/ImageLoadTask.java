/*
 * AsyncTask that decodes an image file at a target size off the UI thread and shows it in a
 * PhotoView, with a progress bar toggled around the load. onPreExecute runs first on the UI
 * thread, then doInBackground on a worker thread, then onPostExecute back on the UI thread. A
 * decoded bitmap is stored in the shared ImageCache under its path. When decoding fails, a bundled
 * drawable is shown instead and nothing is cached.
 */
package com.dordevel.yizhe.easemob.chatui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.util.ImageUtils;
import com.dordevel.yizhe.R;
import com.dordevel.yizhe.easemob.chatui.utils.ImageCache;
import com.dordevel.yizhe.easemob.chatui.widget.photoview.PhotoView;

public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap>{

    private PhotoView photoView;
    private String path;
    private ProgressBar progressBar;
    private Context context;
    /**
     * 要显示图片的宽高
     */
    private int width;
    private int height;

    /**
     *
     * @param context
     * @param path
     *            图片路径
     * @param photoView
     * @param pb
     * @param width
     *            要显示图片的宽
     * @param height
     *            要显示图片的高
     */
    public ImageLoadTask(Context context, String path, PhotoView photoView, ProgressBar pb, int width,
            int height) {
        this.context = context;
        this.path = path;
        this.photoView = photoView;
        this.progressBar = pb;
        this.width = width;
        this.height = height;
    }

    protected Bitmap doInBackground(Void... params) {
        // May return null, and onPostExecute handles that case.
        return ImageUtils.decodeScaleImage(path, width, height);
    }

    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Always hides the progress bar and reveals the photo view, whichever state onPreExecute
        // chose.
        progressBar.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);
        if(result != null){
            ImageCache.getInstance().put(path, result);
        }else{
            result = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.signin_local_gallry);
        }
        photoView.setImageBitmap(result);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress bar is shown only when the file reports a non-zero rotation degree;
        // otherwise the photo view stays visible from the start.
        int degree = ImageUtils.readPictureDegree(path);
        if (degree != 0) {
            progressBar.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
        }
    }
}
