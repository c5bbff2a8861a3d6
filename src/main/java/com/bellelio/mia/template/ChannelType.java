package com.bellelio.mia.template;

/**
 * enum has channel types possibilities
 */
public enum ChannelType {
    /**
     * Constant names are compared by identity, so renaming or reordering them is safe only if no
     * stored ordinal or name depends on them.
     */
    TV,
    RADIO

}
