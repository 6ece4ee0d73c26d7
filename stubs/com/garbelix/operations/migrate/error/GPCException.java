// Stand-in for the operations SDK's result object: isNone() on success, otherwise a code, a base error
// code and an optional underlying exception.
package com.garbelix.operations.migrate.error;

public class GPCException extends Exception {
    private final String code;
    private final String baseErrorCode;
    private GPCException underlying;

    private GPCException(String code, String baseErrorCode) {
        super(code);
        this.code = code;
        this.baseErrorCode = baseErrorCode;
    }

    public static GPCException noneException() {
        return new GPCException(null, null);
    }

    public static GPCException exception(String code) {
        return new GPCException(code, null);
    }

    public static GPCException exception(String code, String baseErrorCode) {
        return new GPCException(code, baseErrorCode);
    }

    public GPCException underlyingException(GPCException underlying) {
        this.underlying = underlying;
        return this;
    }

    public boolean isNone() {
        return code == null;
    }

    public boolean isOccurred() {
        return code != null;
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
