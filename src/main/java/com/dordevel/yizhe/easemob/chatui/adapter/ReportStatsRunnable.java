/*
 * Passes one sent message's outcome and elapsed time to com.e.a.f_2.a, using an event name chosen
 * by message type. Each handled type calls it twice: once with a status map and the duration, and
 * once with the duration alone. Types other than image, voice, video, location and text report
 * nothing.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import com.easemob.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

class ReportStatsRunnable implements Runnable {
    final MessageAdapter adapter;
    private final long startTime;
    private final EMMessage message;

    ReportStatsRunnable(MessageAdapter messageAdapter, long startTime, EMMessage message) {
        this.adapter = messageAdapter;
        this.startTime = startTime;
        this.message = message;
    }

    @Override
    public void run() {
        // Example: a start at 1000 ms and a run at 1350 ms give 350. Both calls cast the result to
        // int.
        long costTime = System.currentTimeMillis() - this.startTime;
        Map<String, String> hashMap = new HashMap<>();
        // Any status other than SUCCESS, including one not yet settled, is reported as failure.
        if (this.message.status == EMMessage.Status.SUCCESS) {
            hashMap.put("status", "success");
        } else {
            hashMap.put("status", "failure");
        }
        switch (this.message.getType()) {
            case IMAGE:
                com.e.a.f_2.a(this.adapter.activity, "img_msg", hashMap, (int) costTime);
                com.e.a.f_2.a(this.adapter.activity, "img_msg", (int) costTime);
                return;
            case VOICE:
                com.e.a.f_2.a(this.adapter.activity, "voice_msg", hashMap, (int) costTime);
                com.e.a.f_2.a(this.adapter.activity, "voice_msg", (int) costTime);
                return;
            case VIDEO:
                com.e.a.f_2.a(this.adapter.activity, "video_msg", hashMap, (int) costTime);
                com.e.a.f_2.a(this.adapter.activity, "video_msg", (int) costTime);
                return;
            case LOCATION:
            // Location messages fall through and share the text_msg event.
            case TXT:
                com.e.a.f_2.a(this.adapter.activity, "text_msg", hashMap, (int) costTime);
                com.e.a.f_2.a(this.adapter.activity, "text_msg", (int) costTime);
                return;
            default:
                return;
        }
    }
}
