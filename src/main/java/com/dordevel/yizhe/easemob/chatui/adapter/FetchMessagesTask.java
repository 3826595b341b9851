/*
 * Fetches the owner's message in the background, then redraws the owner's adapter on the UI thread
 * once that finishes.
 */
package com.dordevel.yizhe.easemob.chatui.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessagesTask extends AsyncTask<Void, Void, Void> {
    FetchMessagesTask(VoiceChatAdapter owner) {
        this.owner = owner;
    }
    @Override
    protected Void doInBackground(Void... params) {
        EMChatManager.getInstance().asyncFetchMessage(owner.message);
        return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // onPostExecute runs on the UI thread, so the adapter can be notified here.
        owner.adapter.notifyDataSetChanged();
    }
    final VoiceChatAdapter owner;
}
