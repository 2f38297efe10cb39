/*
 * Reads lines of bytes from a FileInputStream through an 8192-byte buffer and decodes each with
 * the one supported charset. readLine scans the buffered bytes from readPos to bufferEnd for a
 * newline and returns the bytes before it, dropping a preceding carriage return. If the buffer
 * runs out first, the leftover bytes go into a ByteAccumulator and the buffer is refilled until a
 * newline appears. Both methods lock on the input stream, and close sets buffer to null, which
 * later readLine calls detect.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 一次读取一行的类。只支持指定的字符集
 */
public final class LineReader implements Closeable {
    public final FileInputStream input;
    public byte[] buffer;
    /** 输入缓冲区中下一个字符的位置 */
    public int readPos;
    /** 字符缓冲区中最后有效字符之后的position */
    public int bufferEnd;
    public final Charset charset;

    public LineReader(FileInputStream in, Charset c) {
        // A null charset is rejected first. Any charset other than
        // CharsetConstants.SUPPORTED_CHARSET is reported through Logger.fail, and construction
        // ends by throwing.
        if (c == null) {
            throw new NullPointerException();
        } else if (!c.equals(CharsetConstants.SUPPORTED_CHARSET)) {
            Logger.fail("Unsupported encoding");
            throw null;
        } else {
            this.input = in;
            this.charset = c;
            this.buffer = new byte[8192];
        }
    }

    public final String readLine() throws IOException {
        synchronized (this.input) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // The buffer is refilled only once every buffered byte has been consumed. End of
            // stream here, before any byte of a new line, raises EOFException.
            if (this.readPos >= this.bufferEnd) {
                /*
                输入流(InputStream)的方法：
                abstract int read();  //#1，读取1个字节，该方法是一个抽象方法
                int read(byte[] b); //#2 读取b.length个字节，返回实际读取的字节，将数据填充到b[]数组中，同#3,读取的数据长度是不确定的
                int read(byte[] b,int off,int len)//#3，读取len个字节，起始位置是off，返回实际读取的字节，将数据填充到b[]数组中
                 */
                int len = this.input.read(this.buffer, 0, this.buffer.length);
                if (len == -1) {
                    throw new EOFException();
                }
                this.readPos = 0;
                this.bufferEnd = len;
            }
            int i = this.readPos;
            int bff = this.bufferEnd;
            while (i != bff) {
                if (this.buffer[i] == '\n') {
                    //判断是\n还是\r\n
                    int pos = i != this.readPos ? (this.buffer[i - 1] == '\r' ? i - 1 : i) : i;
                    String s = new String(this.buffer, this.readPos, pos - this.readPos, this.charset.name());
                    this.readPos = i + 1;
                    return s;
                }
                i++;
            }
            // No newline remains in the buffer, so the partial line is moved into an accumulator
            // created with the leftover length plus 80.
            ByteAccumulator acc = new ByteAccumulator(this, (this.bufferEnd - this.readPos) + 80);
            while (true) {
                // 将剩余不够一行的内容加入累加器
                acc.write(this.buffer, this.readPos, this.bufferEnd - this.readPos);
                // bufferEnd is set to -1 before the read. If the read throws, the next readLine
                // then refills instead of rescanning bytes already copied into the accumulator.
                this.bufferEnd = -1;
                int len = this.input.read(this.buffer, 0, this.buffer.length);
                if (len == -1) {
                    // End of stream here discards the accumulated partial line and throws
                    // EOFException, so a last line with no trailing newline is not returned.
                    throw new EOFException();
                }
                this.readPos = 0;
                this.bufferEnd = len;
                int j = this.readPos;
                int end = j;
                while (end != this.bufferEnd) {
                    if (this.buffer[end] == '\n') {
                        // Bytes before the newline are appended only if there are any. readPos
                        // moves past the newline for the next call.
                        if (end != j) {
                            acc.write(this.buffer, j, end - j);
                        }
                        this.readPos = end + 1;
                        return acc.toString();
                    }
                    end++;
                }
            }
        }
    }


    /**
     * 关闭此读取器及其输入流。
     */
    @Override
    public final void close() throws IOException {
        // A second close does nothing because buffer is already null. Locking on input keeps close
        // from running in the middle of readLine.
        synchronized (input) {
            if (buffer != null) {
                buffer = null;
                input.close();
            }
        }
    }

}
