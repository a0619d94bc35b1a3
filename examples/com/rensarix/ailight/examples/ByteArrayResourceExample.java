/*
 * Wraps a five-byte array in ByteArrayResource and prints what Glide's Resource interface reports:
 * class byte[], a size equal to the array length, and the bytes.
 */
package com.rensarix.ailight.examples;

import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.bytes.ByteArrayResource;

/** Holds a device frame's bytes as a Glide Resource<byte[]>. */
@RunWith(RobolectricTestRunner.class)
public class ByteArrayResourceExample {

    @Test
    public void run() {
        Resource<byte[]> resource = new ByteArrayResource(new byte[]{'H', 'Y', 'X', 0, 1});
        System.out.println("[example] class " + resource.getResourceClass().getSimpleName()
                + ", size " + resource.getSize() + " bytes, data " + Arrays.toString(resource.get()));
        // recycle leaves the array in place, so the size printed afterwards is still 5.
        resource.recycle();
        System.out.println("[example] after recycle() still " + resource.getSize() + " bytes");
    }
}
