/*
 * Fades an overlay image in and out behind a satellite menu and passes taps on the overlay to the
 * menu. show raises the overlay and then the menu, so the menu stays on top. The fade-out started
 * by hide ends with FadeOutListener hiding the image. Each animation is built on first use and
 * reused afterwards.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.satellitemenu.SatelliteMenu;

class MenuOverlayFader implements View.OnClickListener, MenuOverlayControl {
    private AlphaAnimation fadeIn;
    private AlphaAnimation fadeOut;
    private SatelliteMenu menu;
    ImageView overlayImage;

    public MenuOverlayFader(SatelliteMenu menu, ImageView overlayImage) {
        this.menu = menu;
        this.overlayImage = overlayImage;
    }

    @Override
    public void show() {
        this.overlayImage.bringToFront();
        this.menu.bringToFront();
        // The fade-out's end hides the overlay, so each show makes it visible again; the animation
        // is built once.
        this.overlayImage.setVisibility(View.VISIBLE);
        if (this.fadeIn == null) {
            this.fadeIn = new AlphaAnimation(0.0f, 1.0f);
            this.fadeIn.setDuration(500);
            // Fill-after keeps the overlay at full opacity once the fade-in ends.
            this.fadeIn.setFillAfter(true);
        }
        this.overlayImage.startAnimation(this.fadeIn);
        this.overlayImage.setOnClickListener(this);
    }

    @Override
    public void hide() {
        if (this.fadeOut == null) {
            this.fadeOut = new AlphaAnimation(1.0f, 0.0f);
            this.fadeOut.setDuration(500);
            // There is no fill-after here; the end listener sets the image to GONE instead.
            this.fadeOut.setAnimationListener(new FadeOutListener(this));
        }
        this.overlayImage.startAnimation(this.fadeOut);
    }

    @Override
    public void onClick(View v) {
        this.menu.b();
    }
}
