// Stand-in for the attribute mod: AttributeCoreConfig, its config; only the debug switch (off) the mod reads.
package com.talvevio.attributecore.config;

import java.util.concurrent.atomic.AtomicBoolean;

public class AttributeCoreConfig {
    // DEBUG_MODE.get() is false unless set.
    public static final AtomicBoolean DEBUG_MODE = new AtomicBoolean(false);
}
