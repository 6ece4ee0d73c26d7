// Stand-in for the operations SDK's log helper: the same android.util.Log writer as the GPC SDK's.
package com.garbelix.operations.utils;

public class LogUtils extends com.garbelix.util.LogUtils {
}
