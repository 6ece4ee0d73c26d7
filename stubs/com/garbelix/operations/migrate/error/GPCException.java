// Stand-in for the operations SDK's result object: nothing occurred on success (code "0"),
// otherwise a code and an optional base error code.
package com.garbelix.operations.migrate.error;

public class GPCException extends Exception {
    private final boolean occurred;
    private final String code;
    private final String baseErrorCode;

    private GPCException(boolean occurred, String code, String baseErrorCode) {
        super(code);
        this.occurred = occurred;
        this.code = code;
        this.baseErrorCode = baseErrorCode;
    }

    public static GPCException noneException() {
        return new GPCException(false, "0", null);
    }

    public static GPCException exception(String code) {
        return new GPCException(true, code, null);
    }

    public static GPCException exception(String code, String baseErrorCode) {
        return new GPCException(true, code, baseErrorCode);
    }

    public boolean isOccurred() {
        return occurred;
    }

    public String getCode() {
        return code;
    }

    public String getBaseErrorCode() {
        return baseErrorCode;
    }

    public String getReadableUniqueCode() {
        return baseErrorCode == null ? code : code + "-" + baseErrorCode;
    }

    @Override
    public String toString() {
        return occurred ? "GPCException{" + getReadableUniqueCode() + "}" : "GPCException{none}";
    }
}
