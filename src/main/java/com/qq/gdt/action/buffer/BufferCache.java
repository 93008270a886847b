/*
 * Shares one buffer object per name and stream flag across the process.
 */
package com.qq.gdt.action.buffer;

import com.qq.gdt.action.util.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BaseBuffer的缓存对象,全局唯一。
 * 对于同名buffer返回的是同一个对象的引用，返回对象的类型由stream决定:
 * 如果stream为true，那么返回StreamBuffer对象。
 * 如果stream为false，那么返回普通的BaseBuffer对象。
 * 创建失败时返回null。
 */
public class BufferCache {
	private static final Map<String, BaseBuffer> buffers = new ConcurrentHashMap<String, BaseBuffer>();

	/** @param clz should be a subclass of <code>BufferEntry</code> class */
	public static <T extends BufferEntry> BaseBuffer getBuffer(String name, Class<T> clz, boolean stream) {
		// The suffix keeps the two kinds apart, so "log" gives "log_c" for a stream buffer and
		// "log_n" for a plain one.
		String tmp = stream ? name + "_c" : name + "_n";
		BaseBuffer buffer = buffers.get(tmp);
		if (buffer == null) {
			// Double-checked under the class lock so concurrent callers build one buffer. If
			// construction fails, nothing is cached, null is returned and the next call tries
			// again.
			synchronized (BufferCache.class) {
				buffer = buffers.get(tmp);
				if (buffer == null) {
					try {
						buffer = stream ? new StreamBuffer<T>(tmp, clz) : new BaseBuffer<T>(tmp, clz);
						buffers.put(tmp, buffer);
					} catch (IOException e) {
						Logger.error("construct buffer: " + tmp + " failed !", e);
					} catch (NullPointerException e) {
						Logger.error("construct buffer: " + tmp + " failed !", e);
					}
				}
			}
		}
		return buffer;
	}
}
