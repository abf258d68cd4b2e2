/*
 * Native express listener that inherits SjmAdListener's events and adds none.
 */
package com.sjm.sjmsdk.ad;

public interface SjmNativeExpressAdListener extends SjmAdListener {
}
