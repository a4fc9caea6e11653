/*
 * Stand-in for the cast library's configuration on an Android device (the library is not served
 * and is not rebuilt): it reaches one TV, the stand-in a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1,
 * the same one for every configuration made.
 */
package a.c.nn.u16f4u16f1u1c81;

import java.util.Collections;
import java.util.List;

import a.c.nn.u16f4u16f1u1c80.u16f1u16f1u1c81;
import a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1;

public class u16f1u16f1u16f5 extends u16f1u16f1u1c81 {
    private static final u16f1u16f1u16f1<?, ?, ?> TV = new u16f1u16f1u16f1<>();

    @Override
    public List<u16f1u16f1u16f1<?, ?, ?>> devices() {
        return Collections.singletonList(TV);
    }
}
