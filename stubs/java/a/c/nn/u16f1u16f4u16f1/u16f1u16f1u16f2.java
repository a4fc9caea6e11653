/*
 * Stand-in for the event the detail screen's cast listener posts once the TV plays the episode
 * (its class is not served and is not rebuilt). It carries nothing.
 */
package a.c.nn.u16f1u16f4u16f1;

public class u16f1u16f1u16f2 {
}
