// Stand-in for the GPC SDK's URL matcher: the base address of a named service.
package com.garbelix.sdk.utils.modules.matcher;

public interface IURLMatcher {
    String URL();
}
