package com.ralrivel.jsonlight.mapper.processor;

/**
 * Immutable outcome of a mapping processor: a status, with the new value of REPLACE and UPDATE and
 * the exception of ERROR.
 *
 * @param <T> the field's class
 */
public final class MappingProcessorResult<T> {

    /**
     * Set once by the factories; only REPLACE and UPDATE carry a value, and only ERROR an
     * exception.
     */
    private final ProcessorStatus status;
    private final T resultValue;
    private final Exception exception;

    private MappingProcessorResult(ProcessorStatus status, T resultValue, Exception exception) {
        this.status = status;
        this.resultValue = resultValue;
        this.exception = exception;
    }

    /**
     * Returns the status; the carried value comes from getResultValue.
     */
    public ProcessorStatus getValue() {
        return status;
    }

    public T getResultValue() {
        return resultValue;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * @param type the field's class
     * @param e the error
     * @return an ERROR result holding the error
     */
    public static <T> MappingProcessorResult<T> error(Class<T> type, Exception e) {
        // The class only fixes T for the caller and is not stored.
        return new MappingProcessorResult<>(ProcessorStatus.ERROR, null, e);
    }

    /**
     * @param type the field's class
     * @return an IGNORE result
     */
    public static <T> MappingProcessorResult<T> ignore(Class<T> type) {
        return new MappingProcessorResult<>(ProcessorStatus.IGNORE, null, null);
    }

    /**
     * @param type the field's class
     * @return an INVALIDATE result
     */
    public static <T> MappingProcessorResult<T> invalidate(Class<T> type) {
        return new MappingProcessorResult<>(ProcessorStatus.INVALIDATE, null, null);
    }

    /**
     * @param type the field's class
     * @return a KEEP result
     */
    public static <T> MappingProcessorResult<T> keep(Class<T> type) {
        return new MappingProcessorResult<>(ProcessorStatus.KEEP, null, null);
    }

    /**
     * @param type the field's class
     * @return a RESET result
     */
    public static <T> MappingProcessorResult<T> reset(Class<T> type) {
        return new MappingProcessorResult<>(ProcessorStatus.RESET, null, null);
    }

    /**
     * @param type the field's class
     * @param newValue the value
     * @return a REPLACE result holding the value
     */
    public static <T> MappingProcessorResult<T> replace(Class<T> type, T newValue) {
        // The new value is stored as given, null included.
        return new MappingProcessorResult<>(ProcessorStatus.REPLACE, newValue, null);
    }

    /**
     * @param type the field's class
     * @param value the value
     * @return an UPDATE result holding the value
     */
    public static <T> MappingProcessorResult<T> update(Class<T> type, T value) {
        return new MappingProcessorResult<>(ProcessorStatus.UPDATE, value, null);
    }
}
