// Stand-in for AppsFlyer's conversion data listener: only the type of init's listener argument,
// which the project passes as null.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
