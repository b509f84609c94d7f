/*
 * Draws a round button with a centered bold white label, two ripple circles that swell and fade
 * behind it, and three ring images on its right that play keyframe animations with staggered
 * delays. The constructor only creates and stacks the children. The first onMeasure with both
 * dimensions exact derives the button size and calls layoutAndStart, which sizes every child and
 * starts five endlessly repeating AnimatorSets kept in animators. onDetachedFromWindow cancels and
 * empties that list.
 */
package com.welvatia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.circle.CircleImageView;
import com.xd.smmfg.mi.R;

import app.toast.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadingButtonView extends RelativeLayout{
	/**
	 * Last exact width in pixels, 0 until one arrives; ring and ripple geometry is computed from
	 * it.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * Set before the first layoutAndStart so later measure passes never add a second batch of
	 * animators.
	 */
	private boolean sizeInitialized;

	private CircleImageView rippleOne;
	private CircleImageView rippleTwo;
	private CircleImageView buttonBackground;
	private TextView buttonText;
	private ImageView ringView;
	private ImageView ringTwo;
	private ImageView ringThree;

	/**
	 * Each AnimatorSet layoutAndStart creates, kept so detaching can cancel them all.
	 */
	private List<AnimatorSet> animators = new ArrayList<AnimatorSet>();

	public LoadingButtonView(Context context) {
		this(context, null);
	}

	public LoadingButtonView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public LoadingButtonView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public TextView getButtonView(){
		return buttonText;
	}
	
	private void initViews() {
		rippleOne = new CircleImageView(getContext());
		rippleTwo = new CircleImageView(getContext());
		buttonBackground = new CircleImageView(getContext());
		buttonText = new TextView(getContext());
		ringView = new ImageView(getContext());
		ringTwo = new ImageView(getContext());
		ringThree = new ImageView(getContext());

		// RelativeLayout draws later children on top, so this order keeps the ripples under the
		// button circle, the label over it and the rings above everything.
		addView(rippleOne);
		addView(rippleTwo);
		addView(buttonBackground);
		addView(buttonText);
		addView(ringView);
		addView(ringTwo);
		addView(ringThree);
		buttonText.setBackgroundColor(0x00000000);
		buttonText.setId(R.id.uuo);
		buttonText.setGravity(Gravity.CENTER);
		buttonText.setTypeface(Typeface.DEFAULT_BOLD);
		buttonText.setTextColor(0xFFFFFFFF);
		buttonText.setTextSize(DensityUtils.dpToPx(getContext(), 9.0F));
	}

	/**
	 * Builds 40 keyframes for one ring: the first 35 are linear, and the last five step to exactly
	 * spinDistance; the start delay applies once, then both animators repeat forever.
	 */
	private AnimatorSet createSpinAnimator(View view, final long startDelay, int spinDistance) {

		final int STATIC_DURATION = 35;
		AnimatorSet animatorSet = new AnimatorSet();
		// With spinDistance 300: increment is 10 and cyclePercentage 2, so frames 0 to 34 climb to
		// about 281.7 and the tail frames are 292, 294, 296, 298 and 300.
		float increment = (float) spinDistance / 30.0F;
		float cyclePercentage = increment / (float) 5;
		float[] animationFrames = new float[STATIC_DURATION + 5];
		// the first frames cover 29/30 of the distance evenly, the last five steps cover the rest
		float cur = 29.0F * increment / STATIC_DURATION;
		for(int i = 0;i < STATIC_DURATION; i++){
			animationFrames[i] = cur *i;
		}
		int acceleration = 1;
		for (int i = STATIC_DURATION; i < STATIC_DURATION + 5; i++) {
			animationFrames[i] = spinDistance - increment + (acceleration++ * cyclePercentage);
		}

		ObjectAnimator transAnimator = ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 77), animationFrames);
		// Forty values to match the forty position frames: rises to 1 over the first eleven, holds
		// for six, then drops by 1/24 per frame to 0.
		float[] alpha = new float[]{0.0F, 0.15F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.0F,1.0F, 1.0F, 1.0F, 1.0F,0.9583334F, 0.9166667F,0.875F, 0.8333334F, 0.7916667F, 0.75F, 0.7083334F, 0.6666667F, 0.625F, 0.5833334F,0.5416667F, 0.5F, 0.45833334F, 0.4166667F,0.375F, 0.33333334F, 0.2916667F, 0.25F ,0.20833334F, 0.16666667F, 0.125F, 0.083333336F,0.041666668F, 0};
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 158), alpha);

		transAnimator.setRepeatCount(ValueAnimator.INFINITE);
		alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

		// The set's duration is passed to both child animators, so each full pass of the 40 frames
		// takes 2000 ms.
		animatorSet.setDuration(2000);
		animatorSet.setStartDelay(startDelay);
		animatorSet.play(transAnimator).with(alphaAnimator);

		return animatorSet;
	}


	/**
	 * The cast relies on addView in initViews having given the child RelativeLayout.LayoutParams;
	 * the circle is centered in this view.
	 */
	private void sizeCircle(CircleImageView circle, int width, int height) {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) circle.getLayoutParams();
		rlp.width = width;
		rlp.height = height;
		rlp.addRule(CENTER_IN_PARENT);
		circle.setLayoutParams(rlp);

		circle.setRadius(height / 2);
	}

	/**
	 * Sizes the ring to a fifth of the button height, right-aligned and vertically centered. With
	 * viewWidth 500 and a 400 by 100 button: ringSize 20, rightMargin (500 - 200) / 2 - 25 = 125,
	 * and spinDistance 125 - 50 - RING_PADDING, which is 55 when 10 dp is 20 px.
	 */
	private void addRingAnimation(ImageView ring, long startDelay, int innerCircleWidth, int innerCircleHeight) {


		final int RING_PADDING = DensityUtils.dpToPx(getContext(), 10.0F);
		int ringSize = innerCircleHeight / 5;
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ringSize, ringSize);
		rlp.rightMargin = (viewWidth - innerCircleWidth / 2) / 2 - innerCircleHeight / 4;
		rlp.addRule(ALIGN_PARENT_RIGHT);
		rlp.addRule(CENTER_VERTICAL);
		ring.setLayoutParams(rlp);
		AnimatorSet set = createSpinAnimator(ring, startDelay, rlp.rightMargin - (viewWidth - innerCircleWidth) / 2 - RING_PADDING);
		animators.add(set);
	}

	private void layoutAndStart(int width, int height) {
		sizeCircle(buttonBackground, width, height);

		sizeCircle(rippleOne, width, height);
		// Ripple delays of 0 and 1000 ms are half the 2000 ms cycle apart, so one ripple expands
		// while the other is midway.
		AnimatorSet scaleAnimator = createScaleAnimator(rippleOne, 0, width, height);
		animators.add(scaleAnimator);

		sizeCircle(rippleTwo, width, height);
		AnimatorSet scaleTwoAnimator = createScaleAnimator(rippleTwo, 1000, width, height);
		animators.add(scaleTwoAnimator);

		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) buttonText.getLayoutParams();
		rlp.height = height;
		rlp.width = width;
		rlp.addRule(CENTER_IN_PARENT);
		buttonText.setLayoutParams(rlp);

		ringView.setImageResource(R.drawable.hz);
		ringTwo.setImageResource(R.drawable.hz);
		ringThree.setImageResource(R.drawable.hz);
		// Rings start 400 ms apart, spreading the three across one cycle.
		addRingAnimation(ringView, 0, width, height);
		addRingAnimation(ringTwo, 400, width, height);
		addRingAnimation(ringThree, 800, width, height);

		// All five sets start together here; each set's own start delay produces the stagger.
		for (AnimatorSet set : animators) {
			set.start();
		}
	}

	/**
	 * Grows the circle by two thirds of the gap between view height and button height, with a
	 * middle keyframe at two thirds of that growth. With viewHeight 150 and a 400 by 100 button,
	 * integer math gives 33 extra pixels, targets of 433 by 133 and maximum scales of about 1.08
	 * and 1.33.
	 */
	private AnimatorSet createScaleAnimator(CircleImageView circle, final long startDelay, int fixedWidth, int fixedHeight) {

		AnimatorSet animatorSet = new AnimatorSet();

		int targetWidth  = fixedWidth + (viewHeight - fixedHeight) * 2 / 3;
		int targetHeight = fixedHeight + (viewHeight - fixedHeight) * 2 / 3;

		float maxScaleX = targetWidth * 1f / fixedWidth;
		float maxScaleY = targetHeight * 1f / fixedHeight;

		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(circle, Base64DecryptUtils.decrypt(new byte[]{}, 61), 1, 1 + (maxScaleX - 1) * 2 / 3, maxScaleX);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(circle, HexDecryptUtils.decrypt(new byte[]{}, 19), 1, 1 + (maxScaleY - 1) * 2 / 3, maxScaleY);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(circle, Base64DecryptUtils.decrypt(new byte[]{}, 40), 1, 0.7f, 0);

		scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
		scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

		animatorSet.setDuration(2000);
		animatorSet.setStartDelay(startDelay);
		animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);

		return animatorSet;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// sizeInitialized stays set, so a later onMeasure does not rebuild the sets; any exception
		// while cancelling is ignored.
		try {
			for (AnimatorSet set : animators) {
				set.cancel();
			}
			animators.clear();
		} catch (Exception throwable) {
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Only EXACTLY specs are recorded; AT_MOST and UNSPECIFIED keep the previous value, so
		// without an exact size on both axes nothing is laid out or animated.
		if (widthMode == MeasureSpec.EXACTLY) {
			viewWidth = widthSize;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			viewHeight = heightSize;
		}
		if (!sizeInitialized && viewWidth > 0 && viewHeight > 0) {
			sizeInitialized = true;
			// Height is two thirds of the view height, and width is capped at five times that
			// height and at four fifths of the view width: 500 by 150 gives 100 high and min(500,
			// 400) = 400 wide.
			int button_original_height = (viewHeight * 2) / 3;
			layoutAndStart(Math.min(button_original_height * 5, (viewWidth * 4) / 5), button_original_height);
		}
	}

	public void setButtonColor(int color) {
		ColorDrawable buttonLayer = new ColorDrawable(color);
		buttonBackground.setImageDrawable(buttonLayer);
	}

	public void setRipplesColor(int color) {
		// One ColorDrawable is shared by both ripples.
		ColorDrawable rippleLayer = new ColorDrawable(color);

		rippleOne.setImageDrawable(rippleLayer);
		rippleTwo.setImageDrawable(rippleLayer);
	}
}
