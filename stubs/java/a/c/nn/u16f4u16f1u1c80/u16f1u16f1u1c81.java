/*
 * Stand-in for the configuration of the cast library's service (the library is not served and is
 * not rebuilt): the devices the service can reach. This base reaches none, as there is no network
 * here; the subclass a.c.nn.u16f4u16f1u1c81.u16f1u16f1u16f5 reaches the stand-in TV.
 */
package a.c.nn.u16f4u16f1u1c80;

import java.util.Collections;
import java.util.List;

import a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1;

public class u16f1u16f1u1c81 {
    public List<u16f1u16f1u16f1<?, ?, ?>> devices() {
        return Collections.emptyList();
    }
}
