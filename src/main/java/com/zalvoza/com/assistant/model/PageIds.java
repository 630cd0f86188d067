/*
 * Enumerates twelve page identifiers; ordinal values follow declaration order.
 */
package com.zalvoza.com.assistant.model;

import java.io.Serializable;

public enum PageIds implements Serializable {
    PPCL,
    PPAP,
    PBAV,
    PBAC,
    PVAV,
    PV2R,
    PV2S,
    PPOV,
    PV2C,
    PM2V,
    PV2CR,
    PC2O,
}
