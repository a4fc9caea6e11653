/*
 * Stand-in for a member of the list-adapter library (bindingcollectionadapter2) that the home
 * rows' bindings (ItemMuLuContentNewBindingImpl, ItemMuLuContentNoTitleBindingImpl) call under a
 * hidden name. The name is not decoded, so this member does nothing.
 */
package me.tatarka.bindingcollectionadapter2;

public class u16f1u16f1u16f1 {
    // Name hidden in the source (ItemMuLuContentNewBindingImpl, ItemMuLuContentNoTitleBindingImpl); not decoded.
    public static void ᛱᛱᛱ(Object a, Object b, Object c, Object d, Object e, Object f, Object g) {
    }
}
