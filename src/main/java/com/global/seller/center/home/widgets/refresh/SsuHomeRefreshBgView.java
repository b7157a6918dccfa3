/*
 * Pull-to-refresh backdrop built from five pulsing points and five popping labels. Every
 * constructor ends in the three-argument one, which inflates the layout, binds each child by id,
 * sets fixed label texts and starts all the animations.
 */
package com.global.seller.center.home.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.platform.common.base.home.R;

public class SsuHomeRefreshBgView extends RelativeLayout {

    /**
     * Each point and label is found by id inside ssu_refresh_bg, so the casts depend on that
     * layout using these view types.
     */
    private SsuRefreshPoint point1,point2,point3,point4,point5;
    private SsuRefreshText text1,text2,text3,text4,text5;


    public SsuHomeRefreshBgView(Context context) {
        this(context,null);
    }

    public SsuHomeRefreshBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SsuHomeRefreshBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ssu_refresh_bg,this);

        point1 = (SsuRefreshPoint)findViewById(R.id.refresh_point_1);
        point2 = (SsuRefreshPoint)findViewById(R.id.refresh_point_2);
        point3 = (SsuRefreshPoint)findViewById(R.id.refresh_point_3);
        point4 = (SsuRefreshPoint)findViewById(R.id.refresh_point_4);
        point5 = (SsuRefreshPoint)findViewById(R.id.refresh_point_5);

        text1 = (SsuRefreshText)findViewById(R.id.refresh_text_1);
        // Labels get their text before startAnim, so the first pop-in already shows the words.
        text1.setText("Pakistan");
        text2 = (SsuRefreshText)findViewById(R.id.refresh_text_2);
        text2.setText("Nepal");
        text3 = (SsuRefreshText)findViewById(R.id.refresh_text_3);
        text3.setText("Bangladesh");
        text4 = (SsuRefreshText)findViewById(R.id.refresh_text_4);
        text4.setText("Myanmar");
        text5 = (SsuRefreshText)findViewById(R.id.refresh_text_5);
        text5.setText("Srilanka");

        // Animation starts as soon as the view is built, including when it is inflated from XML,
        // since all constructors chain here.
        startAnim();
    }

    /**
     * Each call makes every child build and start a new set of animators.
     */
    public void startAnim() {
        point1.startAnim();
        point2.startAnim();
        point3.startAnim();
        point4.startAnim();
        point5.startAnim();
        text1.startAnim();
        text2.startAnim();
        text3.startAnim();
        text4.startAnim();
        text5.startAnim();
    }
}
