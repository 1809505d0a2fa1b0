/*
 * Finishes the overlay fade-out that MenuOverlayFader.hide starts by hiding the overlay image.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
    final MenuOverlayFader owner;

    FadeOutListener(MenuOverlayFader owner2) {
        this.owner = owner2;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The image is hidden only at the end, so it stays visible and still takes taps while it
        // fades.
        this.owner.overlayImage.setVisibility(View.GONE);
        this.owner.overlayImage.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
