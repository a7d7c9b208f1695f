/*
 * The "publish" tab shows eight head images that pop in one after another with a scale animation,
 * scrolls its content to the bottom, and offers two buttons that open the help and clue publishing
 * screens. Views are bound and the animations scheduled in initViews, before the title is set and
 * the button listeners are attached. Each head has its own AnimatorSet, which the click listener
 * cancels before opening another screen.
 */
package com.dorrario.ui.browse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dorrario.R;
import com.dorrario.common.date.LogUtils;
import com.dorrario.ui.activity.MainActivity;
import com.dorrario.ui.activity.PublicClueInfoActivity;
import com.dorrario.ui.activity.PublicHelpInfoActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class PublicFragment extends BaseFragment {

	private View rootView;

	private ImageView headOne;
	private ImageView headTwo;
	private ImageView headThree;
	private ImageView headFour;
	private ImageView headFive;
	private ImageView headSix;
	private ImageView headSeven;
	private ImageView headEight;

	/**
	 * Index order is animation order: headViews[0] pops first and headViews[7] last.
	 */
	private ImageView[] headViews;

	private Button helpButton;

	private Button clueButton;

	/**
	 * Separate from BaseFragment's handler; it carries the staggered head animations and the
	 * scroll task.
	 */
	private Handler animationHandler = new Handler();

	private Interpolator interpolator;

	/**
	 * One set per head, with the same indices as headViews, so a click can cancel each one.
	 */
	private AnimatorSet[] animators;

	ScrollView scrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.inflateView(inflater, container,
				R.layout.fragment_public);
		initViews();
		initTitle();
		initComponents();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cast requires a MainActivity host; logging happens only when index 1 is current.
		if (((MainActivity) getActivity()).getCurrentIndex() == 1) {
			LogUtils.debug("PublicFragment", "----onResume----");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (((MainActivity) getActivity()).getCurrentIndex() == 1) {
			LogUtils.debug("PublicFragment", "----onPause----");
		}
	}

	private void initComponents() {
		helpButton.setOnClickListener(new PublicClickListener());
		clueButton.setOnClickListener(new PublicClickListener());
	}

	private void initViews() {
		interpolator = new AccelerateInterpolator();
		headViews = new ImageView[8];
		animators = new AnimatorSet[8];

		scrollView = (ScrollView) findView(rootView,
				R.id.fragment_public_scrollView);

		headOne = (ImageView) rootView
				.findViewById(R.id.fragment_public_head_one);
		headViews[0] = headOne;
		headTwo = (ImageView) rootView
				.findViewById(R.id.fragment_public_head_two);
		headViews[1] = headTwo;
		headThree = (ImageView) rootView
				.findViewById(R.id.fragment_public_head_three);
		headViews[2] = headThree;
		headFour = (ImageView) rootView
				.findViewById(R.id.fragment_public_head_four);
		headViews[3] = headFour;
		headFive = (ImageView) rootView
				.findViewById(R.id.fragment_public_head_five);
		headViews[4] = headFive;
		headSix = (ImageView) rootView
				.findViewById(R.id.fragment_public_head_six);
		headViews[5] = headSix;
		headSeven = (ImageView) rootView
				.findViewById(R.id.fragment_public_head_seven);
		headViews[6] = headSeven;
		headEight = (ImageView) rootView
				.findViewById(R.id.fragment_public_head_eight);
		headViews[7] = headEight;

		helpButton = (Button) rootView.findViewById(R.id.fragment_public_help);
		clueButton = (Button) rootView.findViewById(R.id.fragment_public_clue);

		// All eight sets exist before any HeadAnimationTask can run, so neither the tasks nor the
		// click listener meet a null entry.
		for (int i = 0; i < 8; i++) {
			animators[i] = new AnimatorSet();
		}
		for (int i = 0; i < 8; i++) {
			// Staggered by index: head 0 starts at 100 ms, head 3 at 400 ms, head 7 at 800 ms; at
			// 500 ms each, the last finishes about 1300 ms after setup.
			animationHandler.postDelayed(new HeadAnimationTask(i), ((i + 1) * 100));
		}
		// Posted with no delay, so it runs before the first head animation queued at 100 ms.
		animationHandler.post(new ScrollToBottomTask(this));
	}

	private void initTitle() {
		setTitle("发布");
	}

	private class HeadAnimationTask implements Runnable {
		int index;

		public HeadAnimationTask(int index) {
			this.index = index;
		}

		@Override
		public void run() {
			// Scale goes from 0 to full size, dips to 0.7 and returns to 1, a bounce; X and Y play
			// together so the head grows evenly.
			ObjectAnimator animationScaleX = ObjectAnimator.ofFloat(headViews[index], "scaleX", 0f,
					1.0f, 0.7f, 1.0f);
			ObjectAnimator animationScaleY = ObjectAnimator.ofFloat(headViews[index], "scaleY", 0f,
					1.0f, 0.7f, 1.0f);

			animators[index].play(animationScaleX).with(animationScaleY);
			// The accelerate interpolator spans the whole 500 ms sequence, not each step.
			animators[index].setInterpolator(interpolator);
			animators[index].setDuration(500);
			// Made visible only when its own animation starts, and that animation begins at scale
			// 0.
			headViews[index].setVisibility(View.VISIBLE);
			animators[index].start();
		}
	}

	/********************************************************************
	 * 点击事件监听器内部类
	 *******************************************************************/
	private class PublicClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Stops any head still animating and makes all eight visible before opening the chosen
			// screen, including heads whose task has not run yet.
			for (int i = 0; i < 8; i++) {
				if (animators[i].isRunning())
					animators[i].cancel();
				headViews[i].setVisibility(View.VISIBLE);
			}
			Intent intent;
			switch (view.getId()) {
			case R.id.fragment_public_help:
				intent = new Intent(getActivity(), PublicHelpInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.fragment_public_clue:
				intent = new Intent(getActivity(), PublicClueInfoActivity.class);
				startActivity(intent);
				break;
			}
		}
	}
}
