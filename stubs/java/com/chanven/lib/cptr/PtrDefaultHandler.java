// Stand-in for the cptr pull-to-refresh library (com.chanven.lib.cptr): only the members the app calls.
package com.chanven.lib.cptr;

public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
