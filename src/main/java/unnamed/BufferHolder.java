/*
 * Holds a ByteBuffer together with an int count in public fields, which the getters and setters
 * read and write directly.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * 存储ByteBuffer和计数的holder类
 *
 */
public class BufferHolder {
	public ByteBuffer mBuffer;
	public int mCount;
	
	public BufferHolder() {
		
	}
	
	public ByteBuffer getBuffer() {
		return mBuffer;
	}
	
	public int getCount() {
		return mCount;
	}
	
	public void setBuffer(ByteBuffer buffer) {
		this.mBuffer = buffer;
	}
	
	public void setCount(int count) {
		this.mCount = count;
	}
}
