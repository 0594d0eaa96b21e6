/*
 * Declares a video decoder's operations: setting a listener, an event handler, a source and an
 * output surface; queueing encoded buffers with key-frame flags; checking readiness; and stopping.
 */
package unnamed;

import android.view.Surface;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public interface VideoDecoder {

	void	setListener(WeakReference<DecoderListener>	listener);

	boolean				isPrepared();

	void				setSource(DecoderSource source);

	int					setOutputSurface(Surface					surface);

	int					queueBuffers(ByteBuffer encodedData, ByteBuffer info, boolean isKeyFrame, boolean isEncodedData);

	void                setEventHandler(DecoderEventHandler eventHandler);

	void				stop();

}
