package com.taobao.taopai.stage;

public class SceneElement {
}
