package com.taobao.telvotec;

public class TelvoTecTBInitializer {
}
