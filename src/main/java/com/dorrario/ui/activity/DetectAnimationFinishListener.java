package com.dorrario.ui.activity;

import com.dorrario.ui.widget.view.FrameImageView;

/**
 * Starts the scanning light once the picture's frame is shown.
 */
class DetectAnimationFinishListener implements FrameImageView.AnimationFinishListener {

    final DetectComparisonActivity activity;

    DetectAnimationFinishListener(DetectComparisonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishImageAnimation() {
        activity.scanAnimator.start();
    }
}
