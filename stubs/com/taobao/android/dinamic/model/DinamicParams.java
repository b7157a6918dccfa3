// Stand-in for the Dinamic template rendering SDK (outside code that no registry serves): DinamicParams, with only what the app calls.
package com.taobao.android.dinamic.model;

public class DinamicParams {
}
