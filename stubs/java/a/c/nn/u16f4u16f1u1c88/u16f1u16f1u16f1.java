/*
 * Stand-in for the cast library's service (the library is not served and is not rebuilt): it
 * searches the devices its configuration reaches. A subclass supplies the configuration by
 * overriding ᛱᛱᛵ (the detail screen's LKanCastFactory does).
 */
package a.c.nn.u16f4u16f1u1c88;

import java.util.List;

import a.c.nn.u16f4u16f1u1c80.u16f1u16f1u1c81;

public class u16f1u16f1u16f1 {
    protected u16f1u16f1u1c81 ᛱᛱᛵ() {
        return new u16f1u16f1u1c81();
    }

    public List<a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1<?, ?, ?>> search() {
        return ᛱᛱᛵ().devices();
    }
}
