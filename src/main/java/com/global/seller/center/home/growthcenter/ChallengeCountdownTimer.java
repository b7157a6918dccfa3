/*
 * Shows a live countdown to a deadline as zero-padded days, hours, minutes and seconds in four
 * text views inflated from a layout. A Handler drives the loop: each message 1 recomputes the
 * remaining time from the wall clock and posts the next message one second later. startCountdown
 * and onAttachedToWindow clear any pending message before ticking, and onDetachedFromWindow clears
 * it so a detached view stops updating.
 */
package com.global.seller.center.home.growthcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

public class ChallengeCountdownTimer extends FrameLayout
{
	private long mDeadline;
	private long days;
	private long hours;
	private long minutes;
	private long seconds;

	private TextView mDay;
	private TextView mHour;
	private TextView mMinute;
	private TextView mSecond;

	/**
	 * The no-argument constructor binds this handler to the looper of the thread that creates the
	 * view, so ticks run there.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					updateTimer();
					break;
			}
		}
	};

	public ChallengeCountdownTimer(@NonNull Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		ChallengeCountdownTimer.inflate(getContext(), R.layout.challenge_countdown_timer_layout, this);

		mDay = findViewById(R.id.day);
		mHour = findViewById(R.id.hour);
		mMinute = findViewById(R.id.minute);
		mSecond = findViewById(R.id.second);
	}

	private void updateTimer()
	{
		long currentTime = System.currentTimeMillis();
		long dt = mDeadline - currentTime;
		// Once the deadline passes, no further tick is posted, so the loop ends and the views keep
		// whatever they last showed.
		if (dt < 0)
		{
			return;
		}

		// Splits the remaining milliseconds into units: 90,061,000 ms gives 1 day, 1 hour, 1
		// minute and 1 second; %02d only pads, so 100 or more days prints three digits.
		days = dt / (24 * 60 * 60 * 1000);
		dt = dt % (24 * 60 * 60 * 1000);

		hours = dt / (60 * 60 * 1000);
		dt = dt % (60 * 60 * 1000);

		minutes = dt / (60 * 1000);
		dt = dt % (60 * 1000);

		seconds = dt / (1000);

		mDay.setText(String.format("%02d", days));
		mHour.setText(String.format("%02d", hours));
		mMinute.setText(String.format("%02d", minutes));
		mSecond.setText(String.format("%02d", seconds));

		mHandler.sendEmptyMessageDelayed(1, 1000);
	}

	public void startCountdown(long deadline)
	{
		mDeadline = deadline;
		// Removing the pending tick first keeps a single loop alive when this is called
		// repeatedly, such as on every rebind of the info row.
		mHandler.removeMessages(1);
		updateTimer();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		mHandler.removeMessages(1);
		updateTimer();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		mHandler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	public ChallengeCountdownTimer(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public ChallengeCountdownTimer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView();
	}
}
