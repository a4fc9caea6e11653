package com.welnetra.common.data.entry.vd;

import java.io.Serializable;

/** An entry of an m3u8 JSON list, the type argument of M3u8ListTypeA/B; no field of it is read yet. */
public class M3U8JsonEntry implements Serializable {
}
