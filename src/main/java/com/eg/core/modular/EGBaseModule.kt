package com.eg.core.modular

/**
 * If you want to initialise a component, you can do it by this interface.
 */
public interface EGBaseModule {
    /**
     * Each component puts its own setup here.
     */
    public fun initModular(path: String)
}
