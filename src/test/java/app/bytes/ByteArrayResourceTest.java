/*
 * Checks that ByteArrayResource returns the very array it was given, reports its length and byte[]
 * as its class, and still holds the array after recycle.
 */
package app.bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;

public class ByteArrayResourceTest {

    @Test
    public void holdsBytesAsGlideResource() {
        byte[] bytes = {72, 89, 88, 0};
        Resource<byte[]> resource = new ByteArrayResource(bytes);
        assertSame(bytes, resource.get());
        assertEquals(4, resource.getSize());
        assertEquals(byte[].class, resource.getResourceClass());
        resource.recycle();
        assertSame(bytes, resource.get());
    }
}
