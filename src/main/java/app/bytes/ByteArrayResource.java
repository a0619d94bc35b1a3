package app.bytes;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * The reported size is the array length in bytes, and recycle() has nothing to release.
 */
public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] data;

    public ByteArrayResource(final byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void recycle() {
        // no-ops
    }

    @Override
    public int getSize() {
        return data.length;
    }
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
}
