/*
 * Three public int fields, each 0 until written; there are no methods.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Limits returned by terminalInformationSet (the lim part): pn, rt and tu.
 */
public class TerminalInformationResponse {
    public int pn;
    public int rt;
    public int tu;
}
