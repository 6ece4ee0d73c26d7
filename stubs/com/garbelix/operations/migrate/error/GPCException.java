// Stand-in for the operations SDK's result object: isNone() on success, otherwise a code, a base error
// code and an optional underlying exception.
package com.garbelix.operations.migrate.error;

public class GPCException extends Exception {
    private final boolean none;
    private final String code;
    private final String baseErrorCode;
    private GPCException underlying;

    private GPCException(boolean none, String code, String baseErrorCode) {
        super(code);
        this.none = none;
        this.code = code;
        this.baseErrorCode = baseErrorCode;
    }

    /** Success: nothing occurred, code "0". */
    public static GPCException noneException() {
        return new GPCException(true, "0", null);
    }

    public static GPCException exception(String code) {
        return new GPCException(false, code, null);
    }

    public static GPCException exception(String code, String baseErrorCode) {
        return new GPCException(false, code, baseErrorCode);
    }

    public GPCException underlyingException(GPCException underlying) {
        this.underlying = underlying;
        return this;
    }

    public boolean isNone() {
        return none;
    }

    public boolean isOccurred() {
        return !none;
    }

    public String getCode() {
        return code;
    }

    public int getCodeInteger() {
        return Integer.parseInt(code);
    }

    public String getBaseErrorCode() {
        return baseErrorCode;
    }

    public GPCException getUnderlyingException() {
        return underlying;
    }

    public String getReadableUniqueCode() {
        return underlying == null ? code : code + "-" + underlying.getReadableUniqueCode();
    }

    @Override
    public String toString() {
        return isNone() ? "GPCException{none}" : "GPCException{" + getReadableUniqueCode() + "}";
    }
}
