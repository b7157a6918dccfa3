package com.alibaba.triver.container;

/** The container activity a mini-app runs in inside the main process. */
public class GarberoMainActivity extends GarberoSubActivity {
}
