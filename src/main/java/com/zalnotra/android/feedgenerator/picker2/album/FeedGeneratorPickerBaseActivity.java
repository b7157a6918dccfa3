/*
 * Base activity for picker screens that starts UT exposure tracking at creation and returns null
 * for both page name and spm B, leaving naming to subclasses.
 */
package com.zalnotra.android.feedgenerator.picker2.album;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalnotra.android.feedgenerator.base.page.LazActivity;
import com.ut.mini.internal.UTTeamWork;

public class FeedGeneratorPickerBaseActivity extends LazActivity
{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UTTeamWork.getInstance().startExpoTrack(this);
        setSkipActivity(true);//跳过pageappear
    }


    @Override
    public String getPageName()
    {
        return null;
    }

    @Override
    public String getPageSpmB()
    {
        return null;
    }
}
