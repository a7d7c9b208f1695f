/*
 * Inflates help_anim_view into itself and keeps its image and AnimationCircleView. startAnim()
 * spins the image with rotation_leida at constant speed and starts the circle view.
 * startVibration() plays a one-off vibration pattern at most once per instance, because the
 * vibrating flag is never cleared.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrario.R;

/**
 * Radar view built from help_anim_view; startAnim() sets it going.
 */
public class HelpAnimView extends FrameLayout {

	private ImageView leidaImage;
	private AnimationCircleView circleAnim;
	private Vibrator vibrator;
	private Context context;
	private boolean vibrating;

	public HelpAnimView(Context context) {
		super(context);
		init(context);
	}

	public HelpAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.help_anim_view, this);
		leidaImage = findView(R.id.activity_public_urgent_info_leida);
		circleAnim = findView(R.id.activity_public_urgent_info_circle_anim);
	}

	/**
	 * Starts the radar rotation and the circle ripple.
	 */
	public void startAnim() {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.rotation_leida);
		// The linear interpolator keeps the rotation speed constant, with no easing.
		LinearInterpolator interpolator = new LinearInterpolator();
		animation.setInterpolator(interpolator);
		leidaImage.startAnimation(animation);
		circleAnim.start();
	}

	public void startVibration() {
		if (!vibrating) {
			vibrating = true;
			// Vibrating requires the VIBRATE permission.
			vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			// The three 1000/200 ms pairs last 3600 ms in total.
			long[] pattern = { 1000, 200, 1000, 200, 1000, 200 }; // 停止 开启 停止 开启 停止 开启
			vibrator.vibrate(pattern, -1); // -1 表示不重复
		}

	}

}
