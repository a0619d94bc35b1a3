package app.bytes;

import d1.Resource;

import x1.j_2;

/**
 * The reported size is the array length in bytes, and f() has nothing to release.
 */
public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] data;

    public ByteArrayResource(final byte[] data) {
        this.data = j_2.d(data);
    }

    @Override
    public byte[] a() {
        return data;
    }

    @Override
    public void f() {
        // no-ops
    }

    @Override
    public int c() {
        return data.length;
    }
    @Override
    public Class<byte[]> e() {
        return byte[].class;
    }
}
