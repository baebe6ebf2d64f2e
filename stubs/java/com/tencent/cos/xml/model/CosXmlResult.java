package com.tencent.cos.xml.model;

/** Stand-in for Tencent COS: the base of the results of requests; holds the HTTP status. */
public class CosXmlResult {
    public int httpCode;
}
