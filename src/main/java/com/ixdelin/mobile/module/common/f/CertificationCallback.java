/*
 * Receives the result of a certification step, which the web host then closes on.
 */
package com.ixdelin.mobile.module.common.f;

import com.ixdelin.mobile.module.common.models.Certification;

public interface CertificationCallback {

    void onCertificationResult(Certification certification);
}
