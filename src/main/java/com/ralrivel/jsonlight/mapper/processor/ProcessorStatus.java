package com.ralrivel.jsonlight.mapper.processor;

/**
 * determines the processor status
 */
public enum ProcessorStatus{

    //the processor threw an error
    ERROR,

    //the processor ignored the value
    IGNORE,

    //the processor invalidated the entire process
    INVALIDATE,

    //the processor DID NOTHING
    KEEP,

    //the processor reset the value
    RESET,

    //the processor replaced the value
    REPLACE,

    //the processor updated the value
    UPDATE
}
