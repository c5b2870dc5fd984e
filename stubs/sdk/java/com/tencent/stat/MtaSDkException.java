package com.tencent.stat;

/** Stand-in for the Tencent MTA stats SDK's start failure. */
public class MtaSDkException extends Exception {
}
