/*
 * An ad slot whose id is set when it is built and then returned unchanged.
 */
package a.c.nn.ads;

import a.c.nn.api.AdSlot;

public class FixedIdAdSlot extends AdSlot {
    public final String slotId;

    public FixedIdAdSlot(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
