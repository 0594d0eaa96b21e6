/*
 * Collects frame statistics for an animated drawable and logs them verbosely on each draw
 * callback. Each call counts the draw and compares the drawn frame with the one expected after the
 * previous frame, to tally repeated and skipped frames. It then remembers the frame for the next
 * call and logs timing differences taken from the callback arguments and the frame scheduler. The
 * counters live on the instance and nothing here resets them.
 */
package unnamed;

import com.facebook.common.logging.FLog;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.frame.FrameScheduler;
import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class FrameStatsListener implements AnimatedDrawable2.DrawListener {
	public int duplicates;
	public int drawCount;
	public static final Class<?> clazz = FrameStatsListener.class;
	/**
	 * Starting at -1 makes the first draw expect frame 0.
	 */
	public int lastFrame = -1;
	public int skipped;

	@Override
	public void onDraw(
			AnimatedDrawable2 lottie,
			FrameScheduler outline,
			int frameNumber,
			boolean isNewRender,
			boolean completed,
			long drawingTime,
			long lastDrawingTime,
			long renderingStartTime,
			long renderingFinishTime,
			long frameProcessingStartTime,
			long frameProcessingEndTime,
			long lastFrameProcessingEndTime) {

		// Without a backend the frame count is unknown, so the call records nothing.
		if (lottie.getAnimationBackend() == null) {
			return;
		}

		int totalFrames = lottie.getAnimationBackend().getFrameCount();
		long lastFrameAgo = lastDrawingTime - renderingStartTime;

		drawCount++;

		// The expected frame wraps around: with 10 frames, frame 0 is expected after frame 9.
		int expectedFrame = (lastFrame + 1) % totalFrames;

		if (expectedFrame != frameNumber) {
			if (lastFrame == frameNumber) {
				duplicates++;
			} else {
				// This counts the frames jumped over, wrapped into 0 to totalFrames-1. With 10
				// frames, a last frame of 8 and a current frame of 2, the expected frame is 9 and
				// (2-9)%10 is -7. Adding 10 gives 3 skipped frames: 9, 0 and 1.
				int difference = (frameNumber - expectedFrame) % totalFrames;

				difference = (difference < 0) ? difference + totalFrames : difference;
				skipped += difference;
			}
		}

		lastFrame = frameNumber;

		// The delay figure is how far the draw time, taken modulo the loop length, lies past the
		// scheduler's target time for this frame. For example, a loop of 1000 ms, a draw time of
		// 2350 and a target of 300 give 50 ms.
		FLog.v(clazz, "draw: frame: %2d, drawn: %b, delay: %3d ms, rendering: %3d ms, prev: %3d ms ago, " +
						"duplicates: %3d, skipped: %3d, draw calls: %4d, anim time: %6d ms, next start: %6d ms, " +
						"next scheduled: %6d ms",
				frameNumber,
				isNewRender,
				lastDrawingTime % outline.getLoopDurationMs() - outline.getTargetRenderTimeMs(frameNumber),
				frameProcessingStartTime - renderingFinishTime,
				lastFrameAgo,
				duplicates,
				skipped,
				drawCount,
				lastDrawingTime,
				frameProcessingEndTime,
				lastFrameProcessingEndTime);
	}
}
