/*
 * Displays one growth-center challenge, identified by the challengeId intent extra, as a
 * RecyclerView list, and lets the seller sign up for it. onStart posts the detail request. On
 * success the parsed entity replaces challengeDetail, the adapter is refreshed and the sign-up
 * button visibility is recomputed. The adapter derives its rows from that shared field: an info
 * block, an optional qualifications block, then one row per task. Tapping sign up posts a take
 * request; on success it dispatches a local event with the challenge id and reloads the detail.
 */
package com.global.seller.center.home.growthcenter;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;
import app.event2.LocalEventBus;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.utils.DateFormatCache;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import service.ServiceLocator;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeDetailActivity extends AbsBaseActivity implements View.OnClickListener
{
	public static final String TAG = ChallengeDetailActivity.class.getSimpleName();

	/**
	 * Read from the intent in onCreate; -1 means the extra was absent.
	 */
	public long challengeId;
	public RecyclerView recyclerView;
	public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
	public Button signUpButton;
	/**
	 * Null until the first successful detail response; the adapter, the sign-up button logic and
	 * the item decoration all read it, and each reload replaces it.
	 */
	public ChallengeDetailEntity challengeDetail;

	/**
	 * Sends the challenge id as a JSON body to the detail API; errors are only logged, leaving the
	 * previous detail and views unchanged.
	 */
	public final void loadDetail()
	{
		JSONObject params = new JSONObject();
		try
		{
			params.put("challengeId", challengeId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		NetUtil.postRequestWithListener("mtop.lazada.lsms.growthcenter.challenge.detail.get",
										  "1.0", params.toString(),
										  new AbsMtopListener()
										  {
											  @Override
											  public void onResponseError(String retCode, String retMsg, JSONObject jsonObject)
											  {
												  LogHelper.debug(TAG, "onResponseError. retCode = " + retCode + ", retMsg = " + retMsg);
											  }

											  @Override
											  public void onResponseSuccess(String retCode, String retMsg, final JSONObject dataJson)
											  {
												  LogHelper.debug(TAG, "onResponseSuccess. dataJson = " + dataJson.toString());

												  // A response without a model key changes nothing.
												  if (dataJson.has("model"))
												  {
													  try
													  {
														  JSONObject model = dataJson.getJSONObject("model");

														  // fastjson maps the model object onto the entity
														  // fields. The adapter and button are then refreshed
														  // from the same new detail.
														  challengeDetail = JSON.parseObject(model.toString(), ChallengeDetailEntity.class);

														  adapter.notifyDataSetChanged();

														  updateSignUpButton();
													  }
													  catch (JSONException e)
													  {
														  e.printStackTrace();
													  }
												  }
											  }
										  });
	}

	/**
	 * True only for a loaded detail with at least one qualification; row mapping and item spacing
	 * both use this to decide whether position 1 is the qualifications block.
	 */
	public final boolean hasQualifications()
	{
		return challengeDetail != null && challengeDetail.qualifications != null && challengeDetail.qualifications.length > 0;
	}

	/**
	 * Rows are position 0 for the info block, position 1 for qualifications when any exist, then
	 * one row per task in array order.
	 */
	public class ChallengeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		@Override
		public int getItemCount()
		{
			// info block is the first item.
			int total = 0;
			// Example: 2 qualifications and 3 tasks give 1 + 1 + 3 = 5 rows; with no detail loaded
			// the list is empty.
			if (challengeDetail != null)
			{
				total = 1; // info block

				if (challengeDetail.qualifications != null && challengeDetail.qualifications.length > 0)
				{
					++total; // applicable for
				}

				if (challengeDetail.taskList != null)
				{
					total += challengeDetail.taskList.length; // task list.
				}
			}
			else
			{
				total = 0;
			}
			return total;
		}

		@Override
		public int getItemViewType(int position)
		{
			// Type 1 is info, 2 is qualifications and 3 is a task; the qualification test must
			// agree with getItemCount and hasQualifications so positions map to the same rows
			// everywhere.
			if (position == 0)
			{
				return 1;
			}
			else if (position == 1 && challengeDetail.qualifications != null && challengeDetail.qualifications.length > 0)
			{
				return 2;
			}
			else
			{
				return 3;
			}
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
		{
			// && binds tighter than ||, so this selects position 1 when there is no qualifications
			// block, or any position past 1.
			if (position == 1 && !hasQualifications() || position > 1)
			{
				// Subtracts the info row and, if present, the qualifications row: with
				// qualifications position 3 maps to taskList[1], without them to taskList[2].
				int taskIndex = position - 1;
				if (hasQualifications())
				{
					taskIndex = taskIndex - 1;
				}

				TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
				final ChallengeDetailEntity.Task task = challengeDetail.taskList[taskIndex];
				taskViewHolder.titleView.setText(task.title);
				taskViewHolder.textView.setText(task.text);
				taskViewHolder.descriptionView.setText(task.description);

				if (task.status == 1)
				{
					// 1 for finished.
					taskViewHolder.finishIndicator.setVisibility(View.VISIBLE);
				}
				else
				{
					taskViewHolder.finishIndicator.setVisibility(View.INVISIBLE);
				}

				// The go button shows only for an unfinished task (status 0) of an unlocked
				// challenge whose status is "taken". Hiding it otherwise stops a recycled holder
				// from keeping a previous row's button.
				if (!challengeDetail.locked && "taken".equals(challengeDetail.status) && task.status == 0)
				{
					// go active.
					taskViewHolder.goButton.setVisibility(View.VISIBLE);
					taskViewHolder.goButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (TextUtils.isEmpty(task.link))
							{
								// no app link provided.
								ToastUtils2.showShortPostToastText(ChallengeDetailActivity.this, getResources().getString(R.string.challenge_go_pc));
							}
							else
							{
								// Non-empty links are handed to the navigator service looked up
								// through the service locator.
								ServiceLocator.getInstance().getService(INavigatorService.class).navigate(ChallengeDetailActivity.this, task.link);
							}
						}
					});
				}
				else
				{
					// go button invisible
					taskViewHolder.goButton.setVisibility(View.GONE);
				}
			}
			else if (position == 0)
			{
				// info block
				View view = holder.itemView;

				TextView titleView = view.findViewById(R.id.challenge_title);
				titleView.setText(challengeDetail.name);

				TextView descriptionView = view.findViewById(R.id.challenge_description);
				descriptionView.setText(challengeDetail.description);

				LinearLayout rewardLabel = view.findViewById(R.id.challenge_detail_reward_label);
				TextView rewardTitleView = view.findViewById(R.id.challenge_detail_reward_title);
				TextView rewardContentView = view.findViewById(R.id.challenge_detail_reward_content);

				// Only the first reward is shown, and only when hasReward is set and the rewards
				// array is non-empty; otherwise all three reward views are hidden.
				if (challengeDetail != null && challengeDetail.hasReward && challengeDetail.rewards != null && challengeDetail.rewards.length > 0)
				{
					ChallengeDetailEntity.Reward reward = challengeDetail.rewards[0];
					rewardLabel.setVisibility(View.VISIBLE);
					rewardTitleView.setVisibility(View.VISIBLE);
					rewardContentView.setVisibility(View.VISIBLE);
					rewardTitleView.setText(reward.title);
					rewardContentView.setText(reward.content);
				}
				else
				{
					// hide reward label.
					rewardLabel.setVisibility(View.GONE);
					rewardTitleView.setVisibility(View.GONE);
					rewardContentView.setVisibility(View.GONE);
				}

				LinearLayout timeLabel = view.findViewById(R.id.challenge_detail_time_label);
				ChallengeCountdownTimer timer = view.findViewById(R.id.countdown_timer);
				TextView timeTextView = view.findViewById(R.id.challenge_time_text);

				long currentTime = System.currentTimeMillis();
				// A taken challenge with a future deadline shows the live countdown. Any other
				// challenge with a positive deadline shows it as a fixed HH:mm:ss dd/MM/yyyy date.
				// A deadline of 0 or less hides the time section.
				if ("taken".equals(challengeDetail.status) && challengeDetail.deadline > currentTime)
				{
					// start countdown only when the challenge is taken.
					timer.startCountdown(challengeDetail.deadline);
					timeLabel.setVisibility(View.VISIBLE);
					timeTextView.setVisibility(View.GONE);
					timer.setVisibility(View.VISIBLE);
				}
				else if (challengeDetail.deadline > 0)
				{
					timeTextView.setText(DateFormatCache.getDefaultFormat("HH:mm:ss dd/MM/yyyy").format(new Date(challengeDetail.deadline)));

					timeTextView.setVisibility(View.VISIBLE);
					timer.setVisibility(View.GONE);
					timeLabel.setVisibility(View.VISIBLE);
				}
				else
				{
					timeLabel.setVisibility(View.GONE);
					timeTextView.setVisibility(View.GONE);
					timer.setVisibility(View.GONE);
				}
			}
			else
			{
				// applicable qualifications.
				View view = holder.itemView;

				LinearLayout qualificationList = view.findViewById(R.id.challenge_detail_qualification_list);
				// Clearing first matters because a rebound holder would otherwise append a second
				// copy of every qualification.
				qualificationList.removeAllViews();

				// Each qualification gets an inflated row with a check or cross icon, its name and
				// its requirement. Separators go only between rows, so n qualifications add n - 1
				// separators.
				for (int i = 0; i < challengeDetail.qualifications.length; i++)
				{
					ChallengeDetailEntity.Qualification qualification =  challengeDetail.qualifications[i];

					View itemView = LayoutInflater.from(view.getContext()).inflate(R.layout.challenge_detail_qualification_item_layout, qualificationList, false);
					ImageView icon = itemView.findViewById(R.id.qualification_icon);
					if (qualification.status)
					{
						// meet qualification, use check icon.
						icon.setImageResource(R.drawable.task_finish_indicator);
					}
					else
					{
						// not meet qualification, use red cross icon.
						icon.setImageResource(R.drawable.challenge_detail_red_cross);
					}

					TextView nameView = itemView.findViewById(R.id.qualification_name);
					nameView.setText(qualification.name);

					TextView actionView = itemView.findViewById(R.id.qualification_action_requirement);
					actionView.setText(qualification.requirement);

					qualificationList.addView(itemView);

					if (i < challengeDetail.qualifications.length - 1)
					{
						// not the last one, add separator
						qualificationList.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.challenge_detail_qualification_item_seperator, qualificationList, false));
					}
				}
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			// Info and qualification content is written in onBindViewHolder, so a reused holder
			// shows the current detail.
			if (viewType == 1)
			{
				// info block
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_detail_info_block, parent, false);

				return new InfoViewHolder(view);
			}
			else if (viewType == 2)
			{
				// applicable qualifications.
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_detail_applicable_for_block, parent, false);

				return new QualificationViewHolder(view);
			}
			else
			{
				// tasks
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_detail_task_block, parent, false);
				return new TaskViewHolder(view);
			}
		}
	}

	/**
	 * Caches the task row's views once, so binding does not repeat the lookups.
	 */
	public static class TaskViewHolder extends RecyclerView.ViewHolder
	{
		public TextView titleView;
		public TextView textView;
		public TextView descriptionView;
		public ImageView finishIndicator; // visible for finished, invisible for un-finished.
		public ImageView goButton;

		public TaskViewHolder(@NonNull View itemView)
		{
			super(itemView);

			titleView = itemView.findViewById(R.id.task_title);
			textView = itemView.findViewById(R.id.task_text);
			descriptionView = itemView.findViewById(R.id.task_description);
			finishIndicator = itemView.findViewById(R.id.task_finish_indicator);
			goButton = itemView.findViewById(R.id.go_btn);
		}
	}

	/**
	 * Info and qualification holders keep no view references; binding looks their views up on
	 * itemView each time.
	 */
	public static class InfoViewHolder extends RecyclerView.ViewHolder
	{
		public InfoViewHolder(@NonNull View itemView)
		{
			super(itemView);
		}
	}

	public static class QualificationViewHolder extends RecyclerView.ViewHolder
	{
		public QualificationViewHolder(@NonNull View itemView)
		{
			super(itemView);
		}
	}

	/**
	 * Sign-up is offered only for an unlocked challenge whose status is "open"; a null detail or
	 * any other state hides the button.
	 */
	public final void updateSignUpButton()
	{
		if (challengeDetail == null)
		{
			signUpButton.setVisibility(View.GONE);
		}
		else if (!challengeDetail.locked && "open".equals(challengeDetail.status))
		{
			// in this case, we can sign up
			signUpButton.setVisibility(View.VISIBLE);
		}
		else
		{
			// in other cases, we don't want to sign up.
			signUpButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the extra is absent, finish() only schedules the close, so the setup below still
		// runs. The activity then goes straight to onDestroy and onStart never requests detail for
		// id -1.
		challengeId = getIntent().getLongExtra("challengeId", -1);
		if (challengeId == -1)
		{
			finish();
		}

		setContentView(R.layout.challenge_detail_layout);

		setStatusBarTranslucent();

		recyclerView = findViewById(R.id.recycler_view);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
		{
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
			{
				// Bottom gaps in pixels: 40 after the info block, 40 after position 1 when it is
				// the qualifications block, and 20 after every task row.
				int position = parent.getChildAdapterPosition(view);
				if (position == 0)
				{
					outRect.bottom = 40;
				}
				else if (position == 1)
				{
					// qualifications.
					if (hasQualifications())
					{
						outRect.bottom = 40;
					}
					else
					{
						outRect.bottom = 20;
					}
				}
				else
				{
					outRect.bottom = 20;
				}
			}
		});
		adapter = new ChallengeDetailAdapter();
		recyclerView.setAdapter(adapter);

		signUpButton = findViewById(R.id.sign_up_btn);
		signUpButton.setOnClickListener(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Loading here refreshes the detail each time the activity becomes visible again, for
		// example after returning from a task link.
		loadDetail();
	}

	@Override
	public void onClick(View v)
	{
		// The button is disabled and progress shown before the request so repeated taps send no
		// duplicate take requests. In the shown code it is re-enabled only in the error path.
		if (v == signUpButton)
		{
			signUpButton.setEnabled(false);

			showProgress();

			JSONObject params = new JSONObject();
			try
			{
				params.put("challengeId", challengeId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			NetUtil.postRequestWithListener("mtop.lazada.lsms.growthcenter.challenge.take",
											  "1.0", params.toString(),
											  new AbsMtopListener()
											  {
												  @Override
												  public void onResponseError(String retCode, String retMsg, JSONObject jsonObject)
												  {
													  LogHelper.debug(TAG, "onResponseError. retCode = " + retCode + ", retMsg = " + retMsg);
													  hideProgress();

													  Toast.makeText(ChallengeDetailActivity.this, R.string.challenge_detail_sign_up_failed, Toast.LENGTH_SHORT).show();

													  signUpButton.setEnabled(true);
												  }

												  @Override
												  public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject)
												  {
													  LogHelper.debug(TAG, "onResponseSuccess. dataJson = " + jsonObject.toString());

													  // The local message, built with 17 and the challenge
													  // id as text, is dispatched on the UI thread.
													  runOnUiThread(()-> {

														  final LocalMessage localMessage = new LocalMessage(
																  17,
																  String.valueOf(challengeId)
														  );

														  LocalEventBus.getInstance().dispatchEvent(localMessage);
													  });


													  hideProgress();

													  // Reloading fetches the new status. That hides the
													  // sign-up button once the status is no longer "open"
													  // and shows go buttons once it is "taken".
													  loadDetail();
												  }
											  });
		}
	}
}
