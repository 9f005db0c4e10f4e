package com.solsalor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * A utility class providing support for reading and writing to streams of bytes.
 */
public final class StreamUtil {

    /**
     * Buffer size in bytes used by every overload that takes no size.
     */
    public static final int BUFFER_SIZE_DEFAULT = 8192;

    /**
     * Reads bytes from an input stream. This is a convenience method that invokes
     * {@link #readBytes(InputStream, int)} with {@link #BUFFER_SIZE_DEFAULT} as the buffer size.
     *
     * @param inputStream the input stream to read bytes from.
     * @return a byte array with the contents read from the stream.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        return readBytes(inputStream, BUFFER_SIZE_DEFAULT);
    }

    /**
     * Reads a String from an input stream. This is a convenience method that invokes
     * {@link #readByteArrayOutputStream(InputStream, int)} with {@link #BUFFER_SIZE_DEFAULT} as the buffer size,
     * converting the obtained byte array to a String using the default platform encoding.
     *
     * @param inputStream the input stream to read the String from.
     * @return a String with the contents read from the stream.
     */
    public  static String readString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = readByteArrayOutputStream(inputStream, BUFFER_SIZE_DEFAULT);
        // Decodes with the platform default charset, so the result can differ between devices. The
        // overload taking an encoding fixes the charset.
        return byteArrayOutputStream.toString();
    }

    /**
     * Reads a String from an input stream. This is a convenience method that invokes
     * {@link #readByteArrayOutputStream(InputStream, int)} with {@link #BUFFER_SIZE_DEFAULT} as the buffer size,
     * converting the obtained byte array to a String using the provided encoding.
     *
     * @param inputStream the input stream to read the String from.
     * @param encoding the encoding to use for converting the read bytes into a String.
     * @return a String with the contents read from the stream.
     */
    public static String readString(InputStream inputStream, String encoding) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = readByteArrayOutputStream(inputStream, BUFFER_SIZE_DEFAULT);
        // An unknown encoding name throws UnsupportedEncodingException only after the whole stream
        // has been read. The input stream stays open.
        return byteArrayOutputStream.toString(encoding);
    }

    /**
     * Reads bytes from an input stream and writes them to an output stream,
     * this is a convenience method that will close the output stream when the operation
     * completes or in case of an error and will invoke {@link #transfer(InputStream, OutputStream, boolean)}
     * with closing set to <code>true</code>.
     *
     * @param inputStream the input stream to read bytes from.
     * @param outputStream the output stream to write the bytes to.
     * @throws IOException when an I/O error occurs.
     */
    public static void transfer(InputStream inputStream, OutputStream outputStream) throws IOException {
        Args.notNull(inputStream, "inputStream");
        Args.notNull(outputStream, "outputStream");
        transfer(inputStream, outputStream, true);
    }

    /**
     * Reads bytes from an input stream and writes them to an output stream.
     *
     * @param inputStream the input stream to read bytes from.
     * @param outputStream the output stream to write the bytes to.
     * @param close a boolean flag indicating whether to flush and close the output stream when the operation
     *              completes or in case of an error.
     * @throws IOException when an I/O error occurs.
     */
    public static void transfer(InputStream inputStream, OutputStream outputStream, boolean close) throws IOException {
        Args.notNull(inputStream, "inputStream");
        Args.notNull(outputStream, "outputStream");

        try {
            // The input stream is never closed here, whatever the flag says; only the output
            // stream is.
            transferBetweenChannels(Channels.newChannel(inputStream), Channels.newChannel(outputStream), BUFFER_SIZE_DEFAULT);
            if (close) {
                // Flushes only when closing. When close is false, the caller keeps the stream and
                // must flush it.
                outputStream.flush();
            }
        } finally {
            // Closes even when the transfer throws. close() swallows its own IOException, so the
            // transfer's exception is the one that propagates.
            if (close) {
                close(outputStream);
            }
        }
    }

    /**
     * Reads bytes from an input stream. This is a convenience method that invokes
     * {@link #readByteArrayOutputStream(InputStream, int)} followed by {@link ByteArrayOutputStream#toByteArray()}.
     *
     * @param inputStream the input stream to read bytes from.
     * @param bufferSize the buffer size to use for buffering the data.
     * @return a byte array with the contents read from the stream.
     */
    public static byte[] readBytes(InputStream inputStream, int bufferSize) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = readByteArrayOutputStream(inputStream, bufferSize);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Creates a new {@link ByteArrayOutputStream} and transfers the contents of the input stream to it using the defined buffer size.
     *
     * @param inputStream the input stream to read bytes from.
     * @param bufferSize the buffer size to use for buffering the data.
     * @return a ByteArrayOutputStream with the contents read from the stream.
     */
    public static ByteArrayOutputStream readByteArrayOutputStream(InputStream inputStream, int bufferSize) throws IOException {
        Args.notNull(inputStream, "inputStream");
        // A ByteArrayOutputStream needs no closing, and the input is left open for the caller.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // bufferSize must be positive; a negative size throws IllegalArgumentException from
        // allocateDirect.
        transferBetweenChannels(Channels.newChannel(inputStream), Channels.newChannel(out), bufferSize);
        return out;
    }

    /**
     * Writes bytes to an output stream. This is a convenience method that will close the output
     * stream after writing the bytes.
     *
     * @param bytes the data to write to the output stream.
     * @param outputStream the output stream to write the bytes to.
     * @throws IOException when an I/O error occurs.
     */
    public static void writeBytes(byte[] bytes, OutputStream outputStream) throws IOException {
        Args.notNull(outputStream, "outputStream");
        writeBytes(bytes, outputStream, true);
    }

    /**
     * Writes bytes to a file. This is a convenience method that opens a {@link FileOutputStream}
     * for a file and invokes {@link #writeBytes(byte[], OutputStream, boolean)} writing the bytes to the output stream
     * and closing it afterwards.
     *
     * @param bytes the data to write to the output stream.
     * @param file the file to write the bytes to.
     * @throws IOException when an I/O error occurs.
     */
    public static void writeBytes(byte[] bytes, File file) throws IOException {
        Args.notNull(file, "file");
        // An existing file is overwritten, not appended to. The stream opened here is always
        // closed, because close is true.
        writeBytes(bytes, new FileOutputStream(file), true);
    }

    /**
     * Writes bytes to an output stream.
     *
     * @param bytes the data to write to the output stream.
     * @param outputStream the output stream to write the bytes to.
     * @param close a boolean flag indicating whether to flush and close the output stream.
     * @throws IOException when an I/O error occurs.
     */
    public static void writeBytes(byte[] bytes, OutputStream outputStream, boolean close) throws IOException {
        Args.notNull(outputStream, "outputStream");
        try {
            // A null array throws IllegalArgumentException in this call before anything is
            // written, and the finally block still closes the stream when close is true.
            writeBytes(bytes, outputStream, BUFFER_SIZE_DEFAULT);
            if (close) {
                outputStream.flush();
            }
        } finally {
            if (close) {
                close(outputStream);
            }
        }
    }

    /**
     * Wraps the bytes as a {@link ByteArrayInputStream} and transfers the contents to the output stream using the defined buffer size.
     * This method leaves it to the caller to close the output stream.
     *
     * @param bytes the data to write to the output stream.
     * @param outputStream the output stream to write the bytes to.
     * @param bufferSize the buffer size to use for buffering the data.
     * @throws IOException when an I/O error occurs.
     */
    public static void writeBytes(byte[] bytes, OutputStream outputStream, int bufferSize) throws IOException {
        Args.notNull(outputStream, "outputStream");
        Args.notNull(bytes, "bytes");
        // Writes the array in chunks of at most bufferSize bytes and leaves the output stream
        // open.
        transferBetweenChannels(Channels.newChannel(new ByteArrayInputStream(bytes)), Channels.newChannel(outputStream), bufferSize);
    }

    /**
     * Closes a {@link InputStream} passed as an argument if the latter is not <code>null</code>.
     * Silently swallows any {@link IOException} that might occur while closing the input stream.
     *
     * @param inputStream the input stream to be closed.
     */
    public static void close(InputStream inputStream) {
        if (inputStream != null) {
            closeInternal(inputStream);
        }
    }

    /**
     * Closes a {@link OutputStream} passed as an argument if the latter is not <code>null</code>.
     * Silently swallows any {@link IOException} that might occur while closing the output stream.
     *
     * @param outputStream the output stream to be closed.
     */
    public static void close(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                // Ignore exception caught during closing could hide original exception
            }
        }
    }

    private static void closeInternal(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            // ignore exception caught during closing could hide original exception
        }
    }

    private static void transferBetweenChannels(ReadableByteChannel input, WritableByteChannel output, int bufferSize) throws IOException {
        // A direct buffer, allocated again on each call.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
        // Keeps looping after end of stream while position > 0, that is, while bytes from an
        // earlier read are still unwritten.
        while (input.read(buffer) != -1 || buffer.position() > 0) {
            ((Buffer) buffer).flip();
            // Before this write, flip sets the limit to the filled count and the position to 0.
            // The cast calls Buffer.flip, which exists on every Java version, instead of the
            // ByteBuffer override added in Java 9.
            output.write(buffer);
            // compact moves any unwritten bytes to the front and makes room for the next read, so
            // a partial write loses no data.
            buffer.compact();
        }
    }
}
