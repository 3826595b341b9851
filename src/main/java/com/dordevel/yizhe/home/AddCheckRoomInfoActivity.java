/*
 * Shows the add-check-room-info screen by inflating its layout when created; the class holds no
 * state or logic of its own.
 */
package com.dordevel.yizhe.home;

import android.os.Bundle;

import com.dordevel.yizhe.BaseActivity;
import com.dordevel.yizhe.R;

public class AddCheckRoomInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_check_room_info_activity);
    }
}
