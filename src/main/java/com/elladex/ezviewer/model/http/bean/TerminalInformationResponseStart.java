/*
 * lim is an untyped Object, so callers must convert it before reading it.
 */
package com.elladex.ezviewer.model.http.bean;

/**
 * Outer answer of terminalInformationSet; lim holds the limits read as TerminalInformationResponse.
 */
public class TerminalInformationResponseStart {
    public Object lim;
}
