/*
 * Downloads a patient's avatar over HTTP and decodes it to a bitmap. The bitmap is cached in
 * memory under its URL and written to the local path derived from that URL. The activity's handler
 * is then told that the download has ended. That message is sent after the try/finally, so it goes
 * out whether or not the download succeeded. The handler then completes the selection with the
 * name and user id given at construction.
 */
package com.dordevel.yizhe.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.dordevel.yizhe.easemob.chatui.utils.ImageCache;
import com.dordevel.yizhe.easemob.chatui.utils.ImageUtils;
import com.dordevel.yizhe.photo.utils.PhotoPicker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class PatientAvatarDownloadTask implements Runnable {
    final SingleChoicePatientActivity activity;
    private final String url;
    private final String name;
    private final String userid;

    PatientAvatarDownloadTask(SingleChoicePatientActivity activity, String url, String name, String userid) {
        this.activity = activity;
        this.url = url;
        this.name = name;
        this.userid = userid;
    }


    @Override
    public void run() {

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL imageUrl = new URL(url);

            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();

            Bitmap bitmap = BitmapFactory.decodeStream(is);

            //先保存在内存中
            ImageCache.getInstance().put(url, bitmap);

            //保存到本地
            String dirPath = ImageUtils.getImagePath(url);

            PhotoPicker.saveBitmap(activity, bitmap, dirPath);

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing runs on every path. A failing close is only printed, so the connection is
            // still disconnected below.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        //将数据下载完成消息发送给主线程
        Message msg = new Message();
        // what is 1 because the receiving handler acts only on that value.
        msg.what = 1;

        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("userid", userid);
        // The picture path is derived from activity.filePath, not from the downloaded url.
        intent.putExtra("picurl", ImageUtils.getImagePath(activity.filePath));

        //必须为该属性赋值，否则无法传递信息
        msg.obj = intent;

        activity.handler10.sendMessage(msg);

    }
}
