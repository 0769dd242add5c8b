package com.dalneno.foregroundpaper.app;

/**
 * The name some callers use for AppContext.
 */
public class GlobalContext extends AppContext {
}
