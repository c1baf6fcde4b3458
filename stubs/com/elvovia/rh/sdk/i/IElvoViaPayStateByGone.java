/*
 * Stand-in for the host's pay-state interface, which the plug-in implements. Not the real host.
 */
package com.elvovia.rh.sdk.i;

import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;

public interface IElvoViaPayStateByGone {
    void getPayResultBySuc(ElvoViaPayParamsBean elvoViaPayParamsBean);

    void getPayResultByFailed(Object o);

    void getPayResultByErrCatch(Exception e);
}
