package com.taobao.windmill.bundle.container.core;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for the mini-app bundle container (windmill) SDK: BaseActivity, with what the app calls. */
public class BaseActivity extends AppCompatActivity {
}
