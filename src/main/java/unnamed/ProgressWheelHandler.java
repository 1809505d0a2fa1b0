/*
 * Drives the spinning animation of a ProgressWheel: each message redraws the wheel and, while it
 * spins, moves its progress on and schedules the next frame.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.elvirix.genie.widget.ProgressWheel;

/**
 * The class to handle progress wheel animation.
 */
public class ProgressWheelHandler extends Handler {

    final ProgressWheel wheel;

    public ProgressWheelHandler(ProgressWheel wheel) {
        this.wheel = wheel;
    }

    @Override
    public void handleMessage(Message msg) {
        wheel.invalidate();
        if (wheel.spinning) {
            wheel.progress += ProgressWheel.getProgressStep(wheel);
            // Progress wraps to 0 once it passes 100; for example, with a step of 10, 95 becomes
            // 105 and then 0.
            if (wheel.progress > 100) {
                wheel.progress = 0;
            }
            // The next frame is queued only while spinning is true, so clearing that flag ends the
            // loop after one last redraw.
            ProgressWheel.getSpinHandler(wheel).sendEmptyMessageDelayed(0, ProgressWheel.getFrameDelay(wheel));
        }
    }
}
