/*
 * Subclass of u16f1u16f1u16f1 whose ᛱᛱᛵ override returns a new u16f1u16f1u16f5 each time it is
 * called.
 */
package com.welnetra.common.ui.kan

import a.c.nn.u16f4u16f1u1c80.u16f1u16f1u1c81
import a.c.nn.u16f4u16f1u1c81.u16f1u16f1u16f5
import a.c.nn.u16f4u16f1u1c88.u16f1u16f1u16f1

class LKanCastFactory : u16f1u16f1u16f1() {
    override fun ᛱᛱᛵ(): u16f1u16f1u1c81 {
        return u16f1u16f1u16f5()
    }
}
