package com.qq.gdt.action.buffer;

import android.content.Context;

import com.qq.gdt.action.GlobalContext;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

/**
 * This class maps a physical file onto continuous memory blocks, that is, a <code>MappedByteBuffer</code> object,
 * which makes possible the direct memory-based file reading and writing.
 */
class MappedEntryFile {
	private static final int DEFAULT_SIZE = 1024 * 1024;
	private static final int FILE_MAGIC = 666;
	private static final int HEADER_SIZE = 6; // int length + short type

	private final FileChannel		channel;
	private MappedByteBuffer		buffer;
	private final Class				entryClass;

	private int						deadBytes;

	private List<BufferEntry> entries = new LinkedList<BufferEntry>();

	/**
	 * @param name file name
	 * @param dataClass the BufferEntry subclass
	 * @throws IOException if fail to create file
	 */
	MappedEntryFile(String name, Class<? extends BufferEntry> dataClass) throws IOException {
		entryClass = dataClass;
		File dir = GlobalContext.getInstance().getContext().getDir(BufferConfig.DIR_NAME, Context.MODE_PRIVATE);
		File file = new File(dir, name);
		boolean exists = file.exists() && file.length() > 0 && file.length() % DEFAULT_SIZE == 0;
		if (!exists) {
			file.delete();
		}
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		this.channel = raf.getChannel();
		this.buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, exists ? file.length()
				: DEFAULT_SIZE);
		buffer.order(ByteOrder.BIG_ENDIAN);
		if (exists) {
			int magic = buffer.getInt();
			if (FILE_MAGIC == magic) {
				loadEntries();
			} else {
				throw new BufferException("malformed buffer file :" + name);
			}
		} else {
			buffer.putInt(FILE_MAGIC);
		}
	}

	private List<BufferEntry> loadEntries() {
		entries.clear();
		BufferEntry data;
		try {
			while ((data = readEntry()) != null) {
				entries.add(data);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return entries;
	}

	private boolean canRead(int size) {
		return size <= buffer.remaining();
	}

	private BufferEntry readEntry() {
		while (canRead(HEADER_SIZE)) {
			int tmp = buffer.position();
			int len = buffer.getInt();
			short type = buffer.getShort();
			if (len < 0 || type < 1 || type > 2) {
				buffer.position(tmp);
				return null;
			}
			if (type == 1) {
				try { // deserialize Object from an byte array
					BufferEntry data = (BufferEntry) entryClass.newInstance();
					data.setPosition(tmp);
					byte[] bs = new byte[len];
					buffer.get(bs);
					data.setPayload(new EntryPayload(bs));
					return data;
				} catch (IllegalAccessException e) {
				} catch (InstantiationException e) {
				} catch (BufferUnderflowException e) {
				}
				buffer.position(tmp);
				return null;
			} else {
				deadBytes += (4 + len + 2);
				tmp += (4 + len + 2);
				if (tmp > buffer.limit()) {
					buffer.position(tmp - 4 - len - 2);
					return null;
				} else {
					buffer.position(tmp);
				}
			}
		}
		return null;
	}

	private void compact() {
		if (deadBytes > 0) {
			buffer.clear();
			buffer.put(new byte[buffer.limit()]);
			buffer.clear();
			buffer.putInt(FILE_MAGIC);
			for (BufferEntry data : entries) {
				writeEntry(data);
			}
			deadBytes = 0;
		}
	}

	public List<BufferEntry> getEntries() {
		return entries;
	}

	/**
	 * Make sure there is enough remaining space for writing.
	 * @param size the needed space
	 */
	public void ensureCapacity(int size) {
		int tmp = buffer.remaining();
		if (size > tmp) {
			if (size > tmp + deadBytes) {
				MappedByteBuffer tmpBuf = buffer;
				int capacity = tmpBuf.capacity();
				int position = tmpBuf.position();
				while (capacity - position < size) {
					capacity <<= 1;
				}
				tmpBuf.force();
				try {
					tmpBuf = channel.map(FileChannel.MapMode.READ_WRITE, 0, capacity);
					tmpBuf.order(ByteOrder.BIG_ENDIAN);
					tmpBuf.position(position);
					buffer = tmpBuf;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				compact();
			}
		}
	}

	/**
	 * Write one data entry into file.
	 * 
	 * @param data the data
	 */
	public void writeEntry(BufferEntry data) {
		if (data != null) {
			byte[] bs = data.getPayload().toByteArray();
			int len = bs.length;
			ensureCapacity(4 + len + 2);
			data.setPosition(buffer.position());
			buffer.putInt(len).putShort((short) 1).put(bs);
		}
	}

	/**
	 * Mark an entry to be invalid, which is called when you possess an <code>BufferEntry</code> object
	 * and want to delete it permanently.
	 * 
	 * @param data which data to be deleted
	 * @return true while succeeded, false while failed
	 */
	public boolean markDeleted(BufferEntry data) {
		if (data == null || data.getPosition() <= 0 || (data.getPosition() + 4 + 2 > buffer.limit())) {
			return false;
		}
		int pos = buffer.position();
		buffer.position(data.getPosition());
		int len = buffer.getInt();
		buffer.putShort((short) 2);
		buffer.position(pos);
		deadBytes += (4 + len + 2);
		return true;
	}

}
